package com.jalrinor.owls_match.scene;

import b.b.a.m;
import b.b.a.n;
import b.b.a.p;
import b.b.a.q;

import com.jalrinor.owls_match.text.AnimationAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class SpineActor extends SceneActor {

    private m skeleton;
    private n skeletonData;
    private b.b.a.c stateData;
    private b.b.a.b_2 animationState;
    private String animationName = "animation";
    private q animationRenderer;
    private PolygonSpriteBatch polygonBatch;
    private boolean paused = false;

    public SpineActor(int i, String animName){
        initSkeleton(i, animName);
    }

    private void setupAnimation(){
        stateData = new b.b.a.c(skeletonData);
        setMixes();
        animationState = new b.b.a.b_2(stateData);
        animationState.m(0, animationName, true);
    }

    private void initSkeleton(int i, String animName){
        animationName = animName;
        this.animationRenderer = new p();
        animationRenderer.b(true);
        polygonBatch = new PolygonSpriteBatch();
        skeletonData = AnimationAssets.getAnimationData(i);
        skeleton = new m(skeletonData);
        super.setWidth(skeletonData.n());
        super.setHeight(skeletonData.k());
        setupAnimation();
    }

    private void setMixes(){
        Array<b.b.a.a_2> animations = stateData.b().i();
        for(int i = 0; i < animations.d - 1; i ++){
            for(int j = i+1; j < animations.d; j ++){
                stateData.d(animations.get(i).d(), animations.get(j).d(), 0.2f);
                stateData.d(animations.get(j).d(), animations.get(i).d(), 0.2f);
            }
        }
    }

    private void refresh(){
        setupAnimation();
    }

    private void drawSkeleton(){
        if(!paused) {
            animationState.q(Gdx.b.a());
            animationState.d(skeleton);
        }
        skeleton.s();
    }

    @Override
    public void update() {
        super.update();
        drawSkeleton();
    }

    public void setAnimation(String animName){
        animationState.m(0, animName, false);
        animationState.b(0, animationName, true, 0);
    }

    public float getSkeletonWidth(){
        if(skeletonData != null){
            return skeletonData.k();
        }else{
            return 0;
        }
    }

    public float getSkeletonHeight(){
        if(skeletonData != null){
            return skeletonData.n();
        }else{
            return 0;
        }
    }

    @Override
    public void scaleToHeight(float height) {
        setHeight(height * getHeightUnit());
    }

    @Override
    public void scaleToWidth(float width) {
        setWidth(width * getWidthUnit());
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        float scale = (height) / getSkeletonWidth();
        super.setWidth(getSkeletonHeight() * scale);
        skeleton.f().n(scale);
        refresh();
    }

    @Override
    public void draw(SpriteBatch batch) {
        batch.n();
        skeleton.g(batch.p());
        skeleton.i(getAbsoluteX());
        skeleton.j(Gdx.b.getHeight() - (getAbsoluteY() + getHeight()));
        skeleton.f().m(getRotation());
        polygonBatch.g();
        animationRenderer.a(polygonBatch, skeleton);
        polygonBatch.k();
        batch.g();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        float scale = (width) / getSkeletonHeight();
        super.setHeight(getSkeletonWidth() * scale);
        skeleton.f().n(scale);
        refresh();
    }
}
