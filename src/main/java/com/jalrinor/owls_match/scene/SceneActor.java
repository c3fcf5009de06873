/*
 * A node in a 2D scene tree drawn with a libGDX SpriteBatch. Each actor holds a size, an offset
 * from its parent, tint, alpha, rotation, scale, an optional texture region, shader and scissor
 * rectangle, and two child lists. draw multiplies the batch colour by the actor's tint, draws the
 * back children, then its own region, then the front children, and then restores the batch colour
 * and blend function, so tint and alpha compound down the tree. update and dispose recurse through
 * both lists. Absolute positions sum local offsets up the parent chain, and the "unit" setters
 * measure against the parent's size, or the screen size at the root.
 */
package com.jalrinor.owls_match.scene;

import com.jalrinor.owls_match.util.BoundsChecker;
import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.core.TouchHelper;
import com.jalrinor.owls_match.scene.effects.ShaderEffect;
import com.jalrinor.owls_match.text.ShaderLibrary;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.jalrinor.owls_match.view.text.WrappedTextLabel;
import com.jalrinor.owls_match.view.text.popup.LabelButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import java.util.ArrayList;

public class SceneActor
{
    /**
     * The origin is a fraction of the size, so the default 0.5 pivots rotation and scale about the
     * centre. The colour components multiply the batch colour rather than replacing it.
     */
    private float  localX       = 0.0f,
                   localY       = 0.0f,
                   width        = 0.0f,
                   height       = 0.0f,
                   rotation     = 0.0f,
                   scaleX       = 1.0f,
                   scaleY       = 1.0f,
                   alpha        = 1.0f,
                   originX      = 0.5f,
                   originY      = 0.5f,
                   colorR       = 1.0f,
                   colorG       = 1.0f,
                   colorB       = 1.0f;

    /**
     * Set here only by kill and exposed through isDead; this class never acts on it itself.
     */
    protected boolean dead      = false;

    /**
     * When non-null, clips only this actor's own region, not its children.
     */
    private Rectangle scissorArea = null;

    /**
     * Front children are drawn after this actor's region and back children before it, each list in
     * order, so later entries appear on top.
     */
    private ArrayList<SceneActor>
                children        = new ArrayList<SceneActor>(),
                backChildren    = new ArrayList<SceneActor>();

    private SceneActor
                parent          = null;

    private TextureRegion
                region          = null;

    private ShaderProgram
                shader          = null;

    private ShaderEffect
                effect          = null;

    /**
     * Applied for this actor while it draws, then reset to standard alpha blending on exit.
     */
    private int blendSrc = GL20.GL_SRC_ALPHA,
                blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;

// methods
    public void draw (SpriteBatch batch)
    {
        // The components are copied into locals because the Color the batch returns is its live
        // colour object, which the setColor below changes in place.
        Color col = batch.getColor();
        float colR = col.r,
              colG = col.g,
              colB = col.b,
              colA = col.a;

        // Multiplying compounds tints down the tree: a parent at alpha 0.5 holding a child at
        // alpha 0.5 draws the child at 0.25.
        batch.setColor(colorR * colR,
                                   colorG * colG,
                                   colorB * colB,
                                   alpha * colA);

        batch.setBlendFunction(blendSrc, blendDst);

        drawBehind(batch);
        drawWithShader(batch);
        drawFront(batch);

        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        batch.setColor(colR,
                                   colG,
                                   colB,
                                   colA);
    }

    protected void drawWithShader(SpriteBatch batch)
    {
        // An actor without a region still draws its children, because only this method returns
        // early.
        if (region == null) return;

        if (shader != null)
        {
            // The batch is ended so that queued sprites draw with the old shader. This lets the
            // program be bound on its own to receive uniforms before begin rebinds it for drawing.
            batch.end();
            batch.setShader(shader);
            applyShader();
            batch.begin();
        }

        drawRegion(batch);

        if (shader != null)
        {
            batch.end();
            // The batch always returns to ShaderLibrary.defaultShader, whatever shader it held
            // before.
            batch.setShader(ShaderLibrary.defaultShader);
            batch.begin();
        }
    }

    /**
     * The y-axis is flipped for libGDX's bottom-up coordinates. With a screen height of 800,
     * absoluteY 100 and height 50, the region's bottom edge lands at 800 - 150 = 650. Rotation is
     * negated because of the same flip.
     */
    private void drawRegion (SpriteBatch batch)
    {
        if (scissorArea != null)
        {
            // Sprites already queued are flushed so they are not clipped. The flush after drawing
            // makes this region render under the scissor before it is popped.
            batch.flush();
            ScissorStack.pushScissors(scissorArea);
        }

        // actor y is measured from the top of the screen
        batch.draw(region,
                                 getAbsoluteX(),
                                 Gdx.graphics.getHeight() - (getAbsoluteY() + getHeight()),
                             originX * width, originY * height,
                             width, height,
                             getDrawScaleX(), getScaleY(),
                             -getRotation());

        if (scissorArea != null)
        {
            batch.flush();
            ScissorStack.popScissors();
        }
    }

    /**
     * Used only by drawRegion, alongside getScaleY. It is kept apart from getScaleX, so a subclass
     * can change the drawn scale without changing the stored one.
     */
    public float getDrawScaleX()
    {
        return scaleX;
    }

    /**
     * Passes the region's texture-coordinate corners so the shader can work within an atlas
     * sub-region. It then lets the effect and onShaderSetup add uniforms, all while the program is
     * bound between begin and end.
     */
    private void applyShader()
    {
        shader.begin();
        setUniform("u_u1", getRegion().getU());
        setUniform("u_u2", getRegion().getU2());
        setUniform("u_v1", getRegion().getV());
        setUniform("u_v2", getRegion().getV2());

        if (effect != null)
            effect.update();
        onShaderSetup();

        shader.end();
    }

    /**
     * Runs with the shader bound and after effect.update, so an override can call setUniform.
     */
    protected void onShaderSetup(){}

    /**
     * Valid only while this actor's shader is bound, which means from inside applyShader. It
     * requires a non-null shader.
     */
    protected void setUniform (String name, float value)
    {
        int loc = shader.getUniformLocation(name);
        shader.setUniformf(loc, value);
    }
    
    private void drawBehind (SpriteBatch batch)
    {
        for (int i = 0; i < backChildren.size(); i++)
            backChildren.get(i).draw(batch);
    }

    private void drawFront (SpriteBatch batch)
    {
        for (int i = 0; i < children.size(); i++)
            children.get(i).draw(batch);
    }


    /**
     * The base class only forwards to the children. Subclasses override this and call super.
     */
    public void update ()
    {
        updateChildren ();
    }

    private void updateChildren ()
    {
        // Front children update before back children, the reverse of their drawing order.
        for (int i = 0; i < children.size(); i++)
            children.get(i).update();

        for (int i = 0; i < backChildren.size(); i++)
            backChildren.get(i).update();
    }

    // frees what the actor and its children hold beyond the heap (batches, caches)
    public void dispose ()
    {
        for (int i = 0; i < children.size(); i++)
            children.get(i).dispose();

        for (int i = 0; i < backChildren.size(); i++)
            backChildren.get(i).dispose();
    }

    public void addRotation (float deltaRotation)
    {
        this.rotation += deltaRotation;
    }

    /**
     * Unlike setAlpha, this does not clamp the alpha.
     */
    public void setColor (float r, float g, float b, float a)
    {
        colorR = r;
        colorG = g;
        colorB = b;
        alpha = a;
    }
    
    /**
     * Returns absolute pixels, while setCenterX takes parent units, so the two are not inverses.
     */
    public float getCenterX ()
    {
        return getAbsoluteX() + getWidth()/2.0f;
    }

    public float getCenterY ()
    {
        return getAbsoluteY() + getHeight()/2.0f;
    }

    /**
     * y is a fraction of the parent's height. With a parent height of 400, y = 0.5 and an actor
     * height of 100, localY becomes 200 - 50 = 150. The height must be set before this is called.
     */
    public void setCenterY (float y)
    {
        setLocalYUnits(y);
        translateY(-getHeight()/2.0f);
    }

    public void setCenterX (float x)
    {
        setLocalXUnits(x);
        translateX(-getWidth()/2.0f);
    }

    public void setCenterPosition (float x, float y)
    {
        setCenterX(x);
        setCenterY(y);
    }

    /**
     * Takes raw pixels relative to the parent instead of units.
     */
    public void setCenterLocalY (float y)
    {
        setLocalY(y);
        translate(0.0f, -getHeight()/2.0f);
    }

    public void setCenterLocalX (float x)
    {
        setLocalX(x);
        translate(-getWidth()/2.0f, 0.0f);
    }

    public void setCenterLocal (float x, float y)
    {
        setCenterLocalX(x);
        setCenterLocalY(y);
    }

    /**
     * A null texture is ignored and the current region is kept.
     */
    public void setTexture (Texture tex)
    {
        if (tex == null) return;
        setRegion(new TextureRegion(tex));
    }

    public void translate (float dx, float dy)
    {
        translateX(dx);
        translateY(dy);
    }

    public void setLocalPosition (float x, float y)
    {
        setLocalX(x);
        setLocalY(y);
    }

    public void setLocalX(float localX){this.localX = localX;}
    public void setLocalY(float localY){this.localY = localY;}

    public void translateX (float dx)
    {
        this.localX += dx;
    }

    /**
     * The result depends on the current parent, so this should be called after the actor is
     * attached.
     */
    public void setLocalYUnits (float y)
    {
        setLocalY(y * getHeightUnit());
    }

    public void setLocalXUnits (float x)
    {
        setLocalX(x * getWidthUnit());
    }

    public float getHeightUnit(){return hasParent() ? parent.getHeight() : Globals.screenHeight;}
    public float getWidthUnit(){return hasParent() ? parent.getWidth() : Globals.screenWidth;}

    public void translateY (float dy)
    {
        this.localY += dy;
    }

    /**
     * The hit box is the unscaled, unrotated width and height, so scale and rotation do not change
     * the touch area.
     */
    public boolean isHeldInside ()
    {
        return TouchHelper.isHeld() && isInsideBounds();
    }

    public boolean isPressedInside ()
    {
        return TouchHelper.isTapped() && isInsideBounds();
    }

    public boolean isInsideBounds ()
    {
        return BoundsChecker.isTouchInside(getAbsoluteX(), getAbsoluteY(), getWidth(), getHeight());
    }

    public void setShader (ShaderProgram prog)
    {
        this.shader = prog;
    }

    /**
     * A null effect falls back to the default library shader rather than to null. drawWithShader
     * therefore still does its end/begin swap.
     */
    public void setEffect (ShaderEffect eff)
    {
        this.effect = eff;
        setShader(effect == null ? ShaderLibrary.defaultShader : effect.getShader());
    }

    public void setRotation (float rotation)
    {
        this.rotation = rotation;
    }
    
    /**
     * amount is a fraction of the parent's height, and the width follows the region's aspect
     * ratio. A 200x100 region with a parent height of 400 and amount 0.5 gives height 200 and
     * width 400. A region is required, and one with zero height yields an infinite or NaN width.
     */
    public void scaleToHeight (float amount)
    {
        float heightBase = (parent == null) ? Globals.screenHeight : parent.getHeight();
        setHeight(amount * heightBase);
        setWidth(getRegion().getRegionWidth() * getHeight() / getRegion().getRegionHeight());
    }

    public void scaleToWidth (float amount)
    {
        float widthBase = (parent == null) ? Globals.screenWidth : parent.getWidth();
        setWidth(amount * widthBase);
        setHeight(getRegion().getRegionHeight() * getWidth() / getRegion().getRegionWidth());
    }
    
    /**
     * amount is in pixels and is converted to units on each axis. With a 400x800 parent and amount
     * 200, the box is 0.5 by 0.25 units.
     */
    public void fitWithinSquare (float amount)
    {
        fitWithin(amount / getWidthUnit(), amount / getHeightUnit());
    }

    /**
     * The actor is sized by width first, and sized by height instead if that overflows. With a
     * 400x400 parent, a square region and limits of 1 and 0.5, it is first 400x400, then falls
     * back to 200x200.
     */
    public void fitWithin (float unitWidth, float unitHeight)
    {
        scaleToWidth(unitWidth);
        if (getHeight() / getHeightUnit() > unitHeight)
            scaleToHeight(unitHeight);
    }

    /**
     * Affects only drawing; width, height, centring and hit bounds ignore it.
     */
    public void setScale (float scale)
    {
        this.scaleX = scale;
        this.scaleY = scale;
    }

    public void setRegion (TextureRegion region)
    {
        this.region = region;
    }
    
    public void setWidth (float width)
    {
        this.width = width;
    }
    
    public void setHeight (float height)
    {
        this.height = height;
    }

    public float getLocalX()
    {
        return localX;
    }

    /**
     * Recurses up the whole parent chain on every call.
     */
    public float getAbsoluteX()
    {
        return (parent == null) ? localX : this.parent.getAbsoluteX() + localX;
    }

    public float getAbsoluteY()
    {
        return (parent == null) ? localY : this.parent.getAbsoluteY() + localY;
    }

    public boolean hasParent ()
    {
        return parent != null;
    }

    /**
     * Clamped to the range [0, 1], which lets callers test for exactly 0.
     */
    public void setAlpha (float alpha)
    {
        this.alpha = alpha;
        if (this.alpha > 1.0f) this.alpha = 1.0f;
        if (this.alpha < 0.0f) this.alpha = 0.0f;
    }

    public void setSize (float width, float height)
    {
        setWidth(width);
        setHeight(height);
    }
    
    public boolean isDead()  
    {
        return dead;
    }

    public void kill()
    {
        this.dead = true;
    }

    public void resetSizeToDefault()
    {
        setWidth(Globals.screenWidth);
        setHeight(Globals.screenHeight);
    }

    /**
     * Fills the parent, whereas resetSizeToDefault always uses the screen size.
     */
    public void resetSizeToUnit()
    {
        setWidth(getWidthUnit());
        setHeight(getHeightUnit());
    }

    public void swapChildren (SceneActor c1, SceneActor c2)
    {
        // Both actors must be front children. Otherwise indexOf returns -1 and set throws
        // IndexOutOfBoundsException.
        int i1 = indexOfChild(c1);
        int i2 = indexOfChild(c2);
        children.set(i1, c2);
        children.set(i2, c1);
    }

    public int indexOfChild (SceneActor c1)
    {
        return children.indexOf(c1);
    }

    public SceneActor(TextureRegion tex)
    {
        // A null region is allowed; the actor then draws only its children.
        setRegion(tex);
    }

    public SceneActor()
    {}

// encapsulation
    private void setParent (SceneActor parent)
    {
        this.parent = parent;
    }

    public SceneActor getParent ()
    {
        return parent;
    }

    public float getAlpha()
    {
        return alpha;
    }
    
    public float getEffectiveAlpha()
    {
        // The product of alphas up the chain, for example 0.5 × 0.8 = 0.4. It matches what draw
        // produces when the batch starts at alpha 1.
        return getAlpha() * (hasParent() ? parent.getEffectiveAlpha() : 1.0f);
    }

    public float getRotation ()
    {
        return rotation;
    }

    public float getScaleX ()
    {
        return scaleX;
    }

    public float getScaleY ()
    {
        return scaleY;
    }

    public TextureRegion getRegion ()
    {
        return region;
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

// child stuff
    public void removeChild (SceneActor child)
    {
        // Removes the child from either list, but its parent field stays set.
        if (backChildren.contains(child))
            backChildren.remove(child);
        if (children.contains (child))
            children.remove(child);
    }


    public void addChild (SceneActor child)
    {
        // A repeated add keeps one entry, yet the parent is reassigned either way.
        if (!children.contains(child))
            children.add(child);
        child.setParent(this);
    }


    public void addChildFirst (SceneActor child)
    {
        if (!children.contains(child))
            children.add(0, child);
        child.setParent(this);
    }

    public void addBackChild (SceneActor child)
    {
        // Unlike addChild, this has no duplicate check.
        backChildren.add(child);
        child.setParent(this);
    }

// child shorthand
    public LabelButton addIcon (TextureRegion tex, float width, float xUnit, float yUnit)
    {
        LabelButton ic = new LabelButton(tex);
        // The icon is attached before sizing, so scaleToWidth and setCenterPosition measure
        // against this actor rather than the screen.
        addChild(ic);
        ic.scaleToWidth(width);
        ic.setCenterPosition(xUnit, yUnit);
        return ic;
    }

    public LabelButton addLabeledIcon (TextureRegion tex, String text, BitmapFont font, float width, float xUnit, float yUnit)
    {
        LabelButton ic = new LabelButton(tex);
        addChild(ic);
        ic.scaleToWidth(width);
        ic.setLabel(font, text);
        ic.setCenterPosition(xUnit, yUnit);
        return ic;
    }

    public TextLabel addLabel (BitmapFont f, String text, float xUnit, float yUnit)
    {
        TextLabel l = new TextLabel(f, text);
        addChild (l);
        l.setCenterPosition(xUnit, yUnit);
        return l;
    }

    public TextLabel addColoredLabel (BitmapFont f, String text, float xUnit, float yUnit, int color)
    {
        TextLabel l = new TextLabel(f, text);
        addChild (l);
        l.setCenterPosition(xUnit, yUnit);
        l.setColor(color);
        return l;
    }

    public TextLabel addWrappedLabel (BitmapFont f, String text, float xUnit, float yUnit, float widthUnit)
    {
        WrappedTextLabel l = new WrappedTextLabel(f, text, widthUnit);
        addChild (l);
        l.setCenterPosition(xUnit, yUnit);
        return l;
    }

    public SceneActor addSprite (TextureRegion tex, float width, float xUnit, float yUnit)
    {
        SceneActor s = new SceneActor(tex);
        addChild(s);
        s.scaleToWidth(width);
        s.setCenterPosition(xUnit, yUnit);
        return s;
    }

    public SceneActor addBackSprite (TextureRegion tex, float width, float xUnit, float yUnit)
    {
        SceneActor s = new SceneActor(tex);
        // Like addSprite, but the sprite draws behind this actor's region.
        addBackChild(s);
        s.scaleToWidth(width);
        s.setCenterPosition(xUnit, yUnit);
        return s;
    }
}
