/*
 * Opens game files from the Android assets by passing each name straight to the AssetManager, so a
 * missing asset surfaces as an IOException.
 */
package com.seltaro.game.android;

import android.content.res.AssetManager;

import com.seltaro.game.FileLoader;

import java.io.IOException;
import java.io.InputStream;

public class AndroidFileLoader implements FileLoader {
    private final AssetManager assets;

    public AndroidFileLoader(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public InputStream open(String fileName) throws IOException {
        return assets.open(fileName);
    }
}
