package com.wellebex.winner.data.uiconfig;

import com.wellebex.winner.data.paramconfig.ParamConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How the app's screens are put together, from the parameters: entry_type ("trade" when the app
 * is entered as a broker's trade app), trade_only_mode, shortcut_menus ("id:title,...", the
 * shortcuts of the title bars).
 */
public class UiConfig {

    private final ParamConfig params;

    public UiConfig(ParamConfig params) {
        this.params = params;
    }

    public String getEntryType() {
        String type = params.getString("entry_type");
        return type == null ? "" : type;
    }

    public boolean isTradeOnlyMode() {
        return params.getBoolean("trade_only_mode");
    }

    public Map<String, String> getShortcutMenus() {
        Map<String, String> menus = new LinkedHashMap<String, String>();
        String text = params.getString("shortcut_menus");
        for (String menu : text == null || text.isEmpty() ? new String[0] : text.split(",")) {
            String[] parts = menu.split(":", 2);
            menus.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        return menus;
    }
}
