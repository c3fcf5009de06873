/*
 * A grid piece whose image comes from effectType through SkinRegions. Each update it breathes in
 * scale, sways while bobbing, and advances any particle effect it owns. finish starts a pooled
 * particle effect, after which the piece fades out. updateFinished kills it when the effect
 * completes, after 400 emitting ticks, or once it reaches the offscreen line. releaseEffect frees
 * the pooled effect and nulls the reference, so completion, death and finishing together free it
 * only once. makeSpecial records the previous type and picks a shader effect by subtype, and
 * clearTapLock resets the justMade and triggered flags.
 */
package com.jalrinor.owls_match.sprite;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.SkinRegions;
import com.jalrinor.owls_match.text.GemParticles;
import com.jalrinor.owls_match.textures.UiRegions;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class EffectActor extends FramedSprite
{
    private int effectType;
    private int subtype = 0;
    private ParticleEffectPool.PooledEffect effect;
    private boolean special = false;
    private boolean fired = false;
    private int previousType = 0;
    private float swayStep = 0.75f;
    /**
     * Shader phase in the range 0 to 1, advanced in onShaderSetup and passed to the shader as
     * u_dt.
     */
    private float timeAccum = 0;
    private boolean emitting = false;
    /**
     * Updates counted since emitting began; updateFinished ends the piece at 400.
     */
    private int emitTicks = 0;
    private boolean justMade = false;
    private boolean triggered = false;

    public EffectActor(int effect)
    {
        setMode( 1 );
        configure( true,true,false,false,true,true,true,1 );
        setEffectType( effect );
    }

    private void applyEffectType()
    {
        setRegion( SkinRegions.getRegion( effectType ) );
    }

    private void releaseEffect()
    {
        try
        {
            if(effect != null)
            {
                // Any exception while freeing is printed and swallowed, so cleanup never
                // interrupts update.
                effect.free();
                effect = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void updateEffect()
    {
        if(emitting)
        {
            emitTicks++;

            if(getEffectiveAlpha() > 0)
            {
                // Fades by 0.05 per frame unit, reaching zero in about twenty updates at
                // deltaScale 1.
                setAlpha( getEffectiveAlpha() - Globals.deltaScale * 0.05f );
            }

            if(effect != null)
            {
                // Converts frame units to seconds at 60 updates per second: 1/60 ≈ 0.016666668.
                effect.update( Globals.deltaScale * 0.016666668f );
                if(effect.isComplete())
                {
                    releaseEffect();
                }
            }
        }

        if(isDead())
        {
            releaseEffect();
        }
    }

    private void updateSway()
    {
        // While bobbing, rotation swings by 0.75 per update between about -20 and 20, unscaled by
        // deltaScale. When bobbing stops, rotation decays by 10% per update (20, 18, 16.2, and so
        // on) and snaps to 0 once it drops below 1.
        if(bobbing)
        {
            setRotation( getRotation() + swayStep );

            if(getRotation() > 20 && swayStep > 0)
            {
                swayStep = -0.75f;
            }

            if(getRotation() < -20 && swayStep < 0)
            {
                swayStep = 0.75f;
            }
        }

        if(!bobbing && getRotation() != 0)
        {
            setRotation( getRotation() * 0.9f );

            if(Math.abs( getRotation() ) < 1)
            {
                setRotation( 0 );
            }

        }

    }

    @Override
    public void update()
    {
        super.update();

        updateBreathing();
        updateSway();
        updateEffect();
    }

    @Override
    public void finish()
    {
        // The effect is started before finished is set, so emitting is already true for the first
        // updateFinished.
        startEffect();
        finished = true;
    }

    @Override
    protected void updateFinished() {
        if (emitting) {
            // This reads as (effect present and complete) or 400 ticks. If updateEffect has
            // already released a completed effect, the field is null here, and only the tick limit
            // or the offscreen check ends the piece.
            if (effect != null && effect.isComplete() || emitTicks >= 400) {
                kill();
                releaseEffect();
                return;
            }
        }

        // Stays alive until the absolute Y reaches Globals.offscreenY.
        if (!(getAbsoluteY() >= Globals.offscreenY)) {
            return;
        }

        kill();
        releaseEffect();
    }


    @Override
    protected void onShaderSetup()
    {
        // Steps 0.015 per frame unit and wraps to 0 at 1, giving about 67 updates per cycle.
        timeAccum += Globals.deltaScale * 0.015f;

        if(timeAccum >= 1.0f)
        {
            timeAccum = 0;
        }

        setUniform( "u_dt",timeAccum );
    }

    @Override
    protected void updateBreathing()
    {
        // Breathing stops once finished, leaving the scale where it was.
        if (finished)
        {
            return;
        }

        // Grows 0.01 per frame unit while bobbing until it passes 1.05; otherwise it shrinks
        // toward a clamped minimum of 0.90.
        if( bobbing && getScaleX() < 1.05f )
        {
            setScale(  getScaleX() + Globals.deltaScale * 0.01f  );
        }

        if( !bobbing && getScaleX() > 0.90f )
        {
            setScale(   getScaleX() - Globals.deltaScale * 0.01f );

            if(getScaleX() < 0.90f)
            {
                setScale( 0.90f );
            }
        }
    }

    public void startEffect()
    {
        emitting = true;

        try
        {
            effect = GemParticles.obtain();
            // Y is mirrored against the screen height to place the particle effect at the actor's
            // centre in the effect's coordinate space.
            effect.setPosition( getCenterX(),Gdx.graphics.getHeight() -  getCenterY());
            // Particle size is relative to a 600-pixel-tall screen, so a 1200-pixel-tall screen
            // doubles it.
            effect.scaleEffect( Globals.screenHeight / 600.0f );
            effect.start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public int getSubtype()
    {
        return subtype;
    }

    public int getPreviousType()
    {
        return previousType;
    }

    public int getEffectType()
    {
        return effectType;
    }

    public boolean isSpecial()
    {
        return special;
    }

    public boolean isFired()
    {
        return fired;
    }

    public boolean isJustMade()
    {
        return justMade;
    }

    public boolean isTriggered()
    {
        return triggered;
    }

    public void markFired()
    {
        fired = true;
    }

    public void makeSpecial(int type)
    {
        // The type in use before the change is kept, so callers can still read it after the piece
        // becomes special.
        previousType = getEffectType();
        special = true;
        subtype = type;

        // Subtype 4 also swaps the image to UiRegions.badgeB and clears matchable, which makes
        // hasMatchableGem false for its group.
        if( subtype  == 4 )
        {
            setRegion( UiRegions.badgeB );
            matchable = false;
        }

        setEffect( SubtypeEffects.forSubtype( subtype ) );

    }

    public void setPreviousType(int type)
    {
        previousType = type;
    }

    public void setEffectType(int type)
    {
        effectType = type;
        applyEffectType();
        // The image is fitted into one cell square and then scaled to 0.9, the same floor that
        // updateBreathing clamps to.
        fitWithinSquare( GameState.getInstance().cellSize );
        setScale( 0.9f );
    }

    public void markJustMade()
    {
        justMade = true;
    }

    public void trigger()
    {
        triggered = true;
    }

    @Override
    public void drawWithShader(SpriteBatch batch)
    {
        super.drawWithShader( batch );

        // The particles are drawn after the sprite, so they appear on top of it.
        if(emitting && effect != null)
        {
            effect.draw( batch );
        }
    }

    @Override
    public void clearTapLock()
    {
        // Clears the one-turn flags set by markJustMade and trigger, in addition to the base
        // reset.
        super.clearTapLock();
        justMade = false;
        triggered = false;
    }
}
