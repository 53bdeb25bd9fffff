/*
 * Lists processor socket families grouped as AMD desktop, Intel desktop and server; ProcessorItem
 * stores one per chip, or null, and prints it through SocketFormat.
 */
package com.example.datacenter.component;

/** Processor socket generation/family. */
public enum Socket {

    // AMD
    SOCKET_939,
    SOCKET_940,
    SOCKET_AM2,
    SOCKET_AM2_PLUS,
    SOCKET_AM3,
    SOCKET_AM3_PLUS,
    SOCKET_AM4,
    SOCKET_AM5,

    // Intel
    LGA775,
    LGA1366,
    LGA1156,
    LGA1155,
    LGA1150,
    LGA1151_V1,
    LGA1151_V2,
    LGA1200,
    LGA1700,
    LGA1851,

    // Server
    SOCKET_F_1207,
    SOCKET_G34,
    SOCKET_SP3,
    SOCKET_SP5,
    LGA771,
    LGA1366_XEON,
    LGA2011,
    LGA2011_3,
    LGA3647,
    LGA4189,
    LGA4677
}
