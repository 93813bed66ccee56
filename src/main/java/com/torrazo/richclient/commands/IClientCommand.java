package com.torrazo.richclient.commands;

/**
 * A command the client sends to the server, or runs locally.
 */
public interface IClientCommand {
}
