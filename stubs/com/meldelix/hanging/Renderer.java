package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's vertex buffer manager that sprites and text are built against. With
 * nothing drawn it holds no state; the engine hands out one instance.
 */
public class Renderer {
}
