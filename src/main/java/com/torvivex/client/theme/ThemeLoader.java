/*
 * Keeps registered theme switch listeners in an ArrayList, in the order they were added. Nothing
 * prevents the same listener from being added twice.
 */
package com.torvivex.client.theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题加载器：保存主题切换监听器
 */
public class ThemeLoader {

    public interface ThemeSwitchListener {
        void switchTheme();
    }

    private List<ThemeSwitchListener> listeners = new ArrayList<ThemeSwitchListener>();

    public void addThemeSwitchListener(ThemeSwitchListener listener) {
        listeners.add(listener);
    }
}
