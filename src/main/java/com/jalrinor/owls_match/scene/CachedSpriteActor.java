/*
 * Draws a fixed set of texture regions through one SpriteCache in a single call. Callers run
 * clearCache, add regions with addRegion, then endCache before any draw.
 */
package com.jalrinor.owls_match.scene;

import com.jalrinor.owls_match.core.Globals;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CachedSpriteActor extends SceneActor {

    private SpriteCache cache;
    private int cacheId = -1;

    public CachedSpriteActor(){
        cache = new SpriteCache();
    }

    public void addRegion(TextureRegion region, float x, float y, float width, float height){
        // Converts a top-left origin to the cache's bottom-left one, e.g. screen height 800, y 100
        // and height 50 give 650.
        y = Globals.screenHeight - (y + height);
        cache.add(region, x, y, width, height);
    }

    public void clearCache(){
        cache.clear();
        cache.beginCache();
    }

    public void endCache(){
        // draw uses this id; until endCache runs it stays -1.
        cacheId = cache.endCache();
    }

    @Override
    public void draw(SpriteBatch batch) {
        // The shared batch ends before the cache begins and restarts after; the catch ends a cache
        // left drawing so batch.begin can still run.
        batch.end();
        try{
            Gdx.gl.glEnable(GL20.GL_BLEND);
            cache.begin();
            cache.draw(cacheId);
            cache.end();
        }catch (Exception e){
            e.printStackTrace();
            if (cache.isDrawing()) cache.end();
        }
        batch.begin();
    }

    @Override
    public void dispose() {
        super.dispose();
        cache.dispose();
    }
}
