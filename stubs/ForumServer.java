/*
 * Stand-in forum server (not the real one), on the JDK's HTTP server: computes each answer from
 * threads.tsv and ads.tsv beside it. Run from the project's root: java stubs/ForumServer.java [port]
 * (8520 by default, 0 a free one); it prints "listening on <port>".
 *   /focus?type=new|hot|reply|digest|pic&page=N  ten threads a page, with the page count
 *   /ads?position=P                               that position's ads and isscroll
 *   /ads/count?adID=ID                            counts and prints one open of the ad
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ForumServer {

    static List<String[]> threads, ads;
    static final Map<String, Integer> opens = new HashMap<>();

    public static void main(String[] args) throws IOException {
        threads = read("threads.tsv");
        ads = read("ads.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), args.length > 0 ? Integer.parseInt(args[0]) : 8520), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                query.put(pair.split("=", 2)[0], pair.substring(pair.indexOf('=') + 1));
            }
            String path = exchange.getRequestURI().getPath();
            answer(exchange, path.equals("/focus") ? focus(query.get("type"), query.getOrDefault("page", "1"))
                    : path.equals("/ads") ? ads(query.get("position")) : count(query.get("adID")));
        });
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }

    static List<String[]> read(String name) throws IOException {
        List<String> lines = Files.readAllLines(Path.of("stubs", name));
        return lines.subList(1, lines.size()).stream().map(line -> line.split("\t", -1)).collect(Collectors.toList());
    }

    static String focus(String type, String page) {
        int column = 2;
        Predicate<String[]> filter = t -> true;
        switch (type) {
        case "new":
            break;
        case "hot":
            column = 3;
            break;
        case "reply":
            column = 4;
            break;
        case "digest":
            filter = t -> t[5].equals("1");
            break;
        case "pic":
            filter = t -> t[6].equals("1");
            break;
        default:
            return "{\"message\":" + quote("没有这种列表：" + type) + "}";
        }
        int by = column;
        List<String[]> list = threads.stream().filter(filter).sorted(Comparator.comparingLong(t -> -Long.parseLong(t[by]))).collect(Collectors.toList());
        int from = Math.min((Integer.parseInt(page) - 1) * 10, list.size());
        List<String> rows = new ArrayList<>();
        for (String[] t : list.subList(from, Math.min(from + 10, list.size()))) {
            rows.add("{\"tid\":" + quote(t[0]) + ",\"subject\":" + quote(t[1]) + "}");
        }
        return "{\"forumlist\":[" + String.join(",", rows) + "],\"pageinfo\":{\"totalPage\":\"" + (list.size() + 9) / 10 + "\"}}";
    }

    static String ads(String position) {
        String isscroll = "0";
        List<String> rows = new ArrayList<>();
        for (String[] ad : ads) {
            if (ad[0].equals(position)) {
                isscroll = ad[1];
                rows.add("{\"adID\":" + quote(ad[2]) + ",\"adType\":" + quote(ad[3]) + ",\"adTitle\":" + quote(ad[4])
                        + ",\"tid\":" + quote(ad[5]) + ",\"fid\":" + quote(ad[6]) + ",\"webUrl\":" + quote(ad[7]) + "}");
            }
        }
        return "{\"isscroll\":" + quote(isscroll) + ",\"data\":[" + String.join(",", rows) + "]}";
    }

    static synchronized String count(String adID) {
        int count = opens.merge(adID, 1, Integer::sum);
        System.out.println("ad " + adID + " opened " + count + " times");
        return "{\"count\":" + count + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
