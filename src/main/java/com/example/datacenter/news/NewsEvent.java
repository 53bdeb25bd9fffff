package com.example.datacenter.news;

import java.time.LocalDate;

import net.minecraft.network.chat.Component;

/**
 * A dated news event that the world can announce once its in-game date reaches it.
 */
public record NewsEvent(String id, LocalDate date, Component message) {
}
