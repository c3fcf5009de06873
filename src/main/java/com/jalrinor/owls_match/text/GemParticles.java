/*
 * Loads one gem particle effect from particles/Gem.pt, with its images from the particles folder,
 * and hands out pooled copies; load must run before obtain.
 */
package com.jalrinor.owls_match.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

public class GemParticles {
    private static ParticleEffect gemEffect;
    private static ParticleEffectPool gemEffectPool;

    public static void dispose() {
        gemEffectPool = null;
        if (gemEffect != null) {
            gemEffect.dispose();
            gemEffect = null;
        }
    }

    public static ParticleEffectPool.PooledEffect obtain() {
        return gemEffectPool.obtain();
    }

    public static void load() {
        gemEffect = new ParticleEffect();
        gemEffect.load(Gdx.files.internal("particles/Gem.pt"), Gdx.files.internal("particles/"));
        // Pool with initial capacity 10 that keeps at most 100 freed effects.
        gemEffectPool = new ParticleEffectPool(gemEffect, 10, 100);
    }
}
