/*
 * Eagerly created singleton that owns one ThemeLoader. Every getThemeLoader call returns that same
 * loader, so listeners registered anywhere share one list.
 */
package com.torvivex.client.theme;

/**
 * 主题资源管理
 */
public class ThemeResMgr {

    private static ThemeResMgr instance = new ThemeResMgr();
    private ThemeLoader themeLoader = new ThemeLoader();

    public static ThemeResMgr getInstance() {
        return instance;
    }

    public ThemeLoader getThemeLoader() {
        return themeLoader;
    }
}
