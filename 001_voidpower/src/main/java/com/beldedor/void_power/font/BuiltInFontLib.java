/*
 * Serves glyphs from bundled bitmap font resources, searching the loaded fonts in load order and
 * caching the first hit for each character. reload must run before any lookup: it clears the cache
 * and the font list, loads ascii.bin, takes its '?' glyph as the fallback, then loads cjk.bin.
 * Where the two ranges overlap, the ASCII glyphs win.
 */
package com.beldedor.void_power.font;

import com.beldedor.void_power.VoidPower;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class BuiltInFontLib implements IFontLib{
    public static final BuiltInFontLib INSTANCE = new BuiltInFontLib();
    private static final HashMap<Character, MappedCharMat> map = new HashMap<>();
    private static final ArrayList<FontHolder> holders = new ArrayList<>();

    private static MappedCharMat UNKNOWN;

    private static FontHolder load(String path){
        // The path has no leading slash, so it resolves relative to this class's package.
        try(InputStream inputStream = BuiltInFontLib.class.getResourceAsStream(path)){
            FontHolder fh = new FontHolder(inputStream.readAllBytes());
            holders.add(fh);
            VoidPower.LOGGER.debug(String.format("Loaded font %s, range U+%s-U+%s.", path, Integer.toHexString(fh.firstChar), Integer.toHexString(fh.lastChar)));
            return fh;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static MappedCharMat getChar(char c){
        MappedCharMat cm = map.getOrDefault(c, null);
        if(cm == null){
            for (var fh : holders){
                MappedCharMat charMat = fh.getCharMat(c);
                if(charMat != null) {
                    map.put(c, charMat);
                    return charMat;
                }
            }
            // Misses are not cached, so an unknown character rescans every font on each call.
            return UNKNOWN;
        }else {
            return cm;
        }
    }

    public static void reload(){
        map.clear();
        holders.clear();

        FontHolder ASCII = load("ascii.bin");
        UNKNOWN = ASCII.getCharMat('?');

        load("cjk.bin");
    }

    @Override
    public ICharMat get(char ch) {
        return getChar(ch);
    }
}
