package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's shader program manager. Nothing is drawn, so it holds no programs.
 */
public class ShaderManager {
}
