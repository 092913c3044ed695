/*
 * Builds the shared graphics cache and the first room, both sized to the drawing surface.
 */
package com.github.telvotor.bandejaoufrj.game.engine;

public interface GameBuilder {

    GraphicsCache buildGraphicsCache(int width, int height);
    GameRoom buildFirstRoom(int width, int height);

}
