/*
 * Maps a character to its glyph; a lookup may raise a Lua exception.
 */
package com.beldedor.void_power.font;

import dan200.computercraft.api.lua.LuaException;

public interface IFontLib {
    ICharMat get(char ch) throws LuaException;
}
