/*
 * Plays a Spine skeleton inside the scene, looping a default animation and mixing over 0.2 seconds
 * between any two of the skeleton's animations. update advances the state by the frame delta
 * unless paused, then updates world transforms; draw ends the shared SpriteBatch, renders through
 * its own PolygonSpriteBatch and restarts the batch. Setting width or height scales the root bone
 * uniformly, keeps the other side in proportion and rebuilds the animation state.
 */
package com.jalrinor.owls_match.scene;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.jalrinor.owls_match.text.AnimationAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class SpineActor extends SceneActor {

    private Skeleton skeleton;
    private SkeletonData skeletonData;
    private com.esotericsoftware.spine.AnimationStateData stateData;
    private com.esotericsoftware.spine.AnimationState animationState;
    private String animationName = "animation";
    private SkeletonRenderer animationRenderer;
    private PolygonSpriteBatch polygonBatch;
    private boolean paused = false;

    public SpineActor(int i, String animName){
        initSkeleton(i, animName);
    }

    /**
     * Rebuilding discards whatever was playing and restarts the default animation looping on track
     * 0.
     */
    private void setupAnimation(){
        stateData = new com.esotericsoftware.spine.AnimationStateData(skeletonData);
        setMixes();
        animationState = new com.esotericsoftware.spine.AnimationState(stateData);
        animationState.setAnimation(0, animationName, true);
    }

    private void initSkeleton(int i, String animName){
        animationName = animName;
        this.animationRenderer = new SkeletonRenderer();
        // The renderer expects textures with premultiplied alpha.
        animationRenderer.setPremultipliedAlpha(true);
        polygonBatch = new PolygonSpriteBatch();
        skeletonData = AnimationAssets.getAnimationData(i);
        skeleton = new Skeleton(skeletonData);
        // Calls super so the overriding setters, which rescale the root bone and rebuild the
        // state, are skipped here.
        super.setWidth(skeletonData.getWidth());
        super.setHeight(skeletonData.getHeight());
        setupAnimation();
    }

    private void setMixes(){
        Array<com.esotericsoftware.spine.Animation> animations = stateData.getSkeletonData().getAnimations();
        // Each unordered pair gets a mix both ways; animations A, B, C yield A-B, B-A, A-C, C-A,
        // B-C and C-B.
        for(int i = 0; i < animations.size - 1; i ++){
            for(int j = i+1; j < animations.size; j ++){
                stateData.setMix(animations.get(i).getName(), animations.get(j).getName(), 0.2f);
                stateData.setMix(animations.get(j).getName(), animations.get(i).getName(), 0.2f);
            }
        }
    }

    private void refresh(){
        setupAnimation();
    }

    private void drawSkeleton(){
        if(!paused) {
            animationState.update(Gdx.graphics.getDeltaTime());
            animationState.apply(skeleton);
        }
        // Runs even while paused so changes to position, scale and rotation still take effect.
        skeleton.updateWorldTransform();
    }

    @Override
    public void update() {
        super.update();
        drawSkeleton();
    }

    /**
     * Plays animName once on track 0, then queues the default animation to loop after it with no
     * delay.
     */
    public void setAnimation(String animName){
        animationState.setAnimation(0, animName, false);
        animationState.addAnimation(0, animationName, true, 0);
    }

    public float getSkeletonHeight(){
        if(skeletonData != null){
            return skeletonData.getHeight();
        }else{
            return 0;
        }
    }

    public float getSkeletonWidth(){
        if(skeletonData != null){
            return skeletonData.getWidth();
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
        // A 200 by 100 skeleton given height 50 gets scale 0.5 and width 100.
        float scale = (height) / getSkeletonHeight();
        super.setWidth(getSkeletonWidth() * scale);
        skeleton.getRootBone().setScale(scale);
        refresh();
    }

    @Override
    public void draw(SpriteBatch batch) {
        batch.end();
        skeleton.setColor(batch.getColor());
        skeleton.setX(getAbsoluteX());
        // Flips the actor's top-down y into the skeleton's bottom-up y using the height
        // Gdx.graphics reports.
        skeleton.setY(Gdx.graphics.getHeight() - (getAbsoluteY() + getHeight()));
        skeleton.getRootBone().setRotation(getRotation());
        polygonBatch.begin();
        animationRenderer.draw(polygonBatch, skeleton);
        polygonBatch.end();
        batch.begin();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only the batch created here is disposed; the skeleton data comes from AnimationAssets.
        polygonBatch.dispose();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        float scale = (width) / getSkeletonWidth();
        super.setHeight(getSkeletonHeight() * scale);
        skeleton.getRootBone().setScale(scale);
        refresh();
    }
}
