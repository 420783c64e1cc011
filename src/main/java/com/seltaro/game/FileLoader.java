package com.seltaro.game;

import java.io.IOException;
import java.io.InputStream;

public interface FileLoader {
    /** Opens a file shipped with the game. */
    InputStream open(String fileName) throws IOException;
}
