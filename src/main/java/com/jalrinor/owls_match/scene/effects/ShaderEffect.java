/*
 * Holds one shader program, set by a subclass constructor. A subclass's update then writes
 * uniforms through helpers that look each location up by name, so the program must be set, and
 * bound for drawing, before those calls.
 */
package com.jalrinor.owls_match.scene.effects;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public abstract class ShaderEffect {
    private ShaderProgram shader = null;
    public ShaderProgram getShader() {
        return shader;
    }
    public abstract void update();

    protected void setFloatUniform(String name, float value) {
        int loc = shader.getUniformLocation(name);
        shader.setUniformf(loc, value);
    }
    protected void setIntUniform(String name, int value) {
        int loc = shader.getUniformLocation(name);
        shader.setUniformi(loc, value);
    }
    protected void setShader(ShaderProgram shader) {
        this.shader = shader;
    }
}
