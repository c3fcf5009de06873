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
            gemEffect.a();
            gemEffect = null;
        }
    }

    public static ParticleEffectPool.PooledEffect obtain() {
        return gemEffectPool.f();
    }

    public static void load() {
        gemEffect = new ParticleEffect();
        gemEffect.n(Gdx.e.b("particles/Gem.pt"), Gdx.e.b("particles/"));
        gemEffectPool = new ParticleEffectPool(gemEffect, 10, 100);
    }
}
