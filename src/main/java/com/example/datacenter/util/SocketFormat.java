/*
 * Maps each Socket constant to the fixed label shown for it.
 */
package com.example.datacenter.util;

import com.example.datacenter.component.Socket;

public final class SocketFormat {

    private SocketFormat() {}

    public static String format(Socket socket) {
        // The switch expression has no default, so it must cover every Socket constant, and adding
        // a constant without a case here fails compilation.
        return switch (socket) {
            case SOCKET_939 -> "Socket 939";
            case SOCKET_940 -> "Socket 940";
            case SOCKET_AM2 -> "AM2";
            case SOCKET_AM2_PLUS -> "AM2+";
            case SOCKET_AM3 -> "AM3";
            case SOCKET_AM3_PLUS -> "AM3+";
            case SOCKET_AM4 -> "AM4";
            case SOCKET_AM5 -> "AM5";
            case LGA775 -> "LGA775";
            case LGA1366 -> "LGA1366";
            case LGA1156 -> "LGA1156";
            case LGA1155 -> "LGA1155";
            case LGA1150 -> "LGA1150";
            // Both LGA1151 constants would read the same, so their labels add the generation to
            // tell them apart.
            case LGA1151_V1 -> "LGA1151 (Gen 1)";
            case LGA1151_V2 -> "LGA1151 (Gen 2)";
            case LGA1200 -> "LGA1200";
            case LGA1700 -> "LGA1700";
            case LGA1851 -> "LGA1851";
            case SOCKET_F_1207 -> "Socket F (1207)";
            case SOCKET_G34 -> "Socket G34";
            case SOCKET_SP3 -> "Socket SP3";
            case SOCKET_SP5 -> "Socket SP5";
            case LGA771 -> "LGA771";
            // The Xeon suffix keeps this label distinct from plain LGA1366.
            case LGA1366_XEON -> "LGA1366 (Xeon)";
            case LGA2011 -> "LGA2011";
            // The constant uses an underscore where the label shows the hyphenated form.
            case LGA2011_3 -> "LGA2011-3";
            case LGA3647 -> "LGA3647";
            case LGA4189 -> "LGA4189";
            case LGA4677 -> "LGA4677";
        };
    }
}
