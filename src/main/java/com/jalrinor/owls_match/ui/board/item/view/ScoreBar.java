/*
 * Builds a horizontal bar of icon-and-count labels for the goals and bonuses a GoalTracker
 * reports. The constructor attaches the bar to its parent and sizes it from the parent's
 * dimensions. computeLayout then derives the slot size from that width and a two-digit text width,
 * and layoutItems places one ScoreBarLabel per nonzero tally. Goals come first, then bonuses, so
 * indices run continuously across both lists.
 */
package com.jalrinor.owls_match.ui.board.item.view;

import com.jalrinor.owls_match.game.level.SkinRegions;
import com.jalrinor.owls_match.game.level.pack.goal.GoalTracker;
import com.jalrinor.owls_match.game.shop.Tally;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class ScoreBar extends SceneActor {

	/**
	 * Measured width of the text "99", reserved beside each icon for its count.
	 */
	private float digitWidth;
	private BitmapFont font;
	private GoalTracker inventory;
	private SceneActor content;
	private int itemCount=0;
	private float slotStride=0;
	private float slotWidth=0;

	public ScoreBar(GoalTracker inventory, SceneActor parent, float widthScale, float heightScale, BitmapFont font) {
		init(inventory, parent, widthScale, heightScale, font);
	}

	/**
	 * Must run after computeLayout, because slotStride and slotWidth are read here.
	 */
	private void layoutItems() {
		// container holding one label per counted item
		content = new SceneActor();
		addChild(content);
		// Width assumes itemCount slots, but slots are only created for tallies with a nonzero
		// count.
		content.setSize(slotStride * itemCount, slotStride);
		content.setCenterPosition(0.5f, 0.5f);
		// Shared slot index across both loops, so bonuses continue after the last goal.
		int slot=0;
		for (int i = 0; i < inventory.getGoals().size(); i++) {
			Tally item = inventory.getGoals().get(i);
			if (item.getCount() != 0) {
				SceneActor slotNow = new ScoreBarLabel(slotWidth, item, font);
				content.addChild(slotNow);
				slotNow.setLocalX(slotStride * (slot++));
				slotNow.setCenterY(0.5f);
			}
		}
		
		for (int i = 0; i < inventory.getBonuses().size(); i++) {
			Tally item = inventory.getBonuses().get(i);
			if (item.getCount() != 0) {
				// Bonus icons come from SkinRegions by id instead of the label's default lookup.
				SceneActor slotNow = new ScoreBarLabel(slotWidth, item, SkinRegions.getRegion(item.getId()),font);
				content.addChild(slotNow);
				slotNow.setLocalX(slotStride * (slot++));
				slotNow.setCenterY(0.5f);
			}
		}
	}

	private void computeLayout() {
		TextLabel numberLabel = new TextLabel(font, "99");
		digitWidth = numberLabel.getWidth();
		itemCount = inventory.countCompletedGoals()+inventory.countCompletedBonuses();
		// Divides the width left after reserving digit space evenly among the slots. For example,
		// width 600, digitWidth 40 and 3 items give (600-120)/3=160.
		slotWidth = (getWidth() -  itemCount*digitWidth)/itemCount;
		// Caps icons to a square no taller than the bar. With height 100 the 160 becomes 100, so
		// stride is 140.
		if(getHeight()<slotWidth){
			slotWidth=getHeight();
		}
		slotStride = slotWidth + digitWidth;
	}

	private void init(GoalTracker inventory, SceneActor parent, float widthScale, float heightScale, BitmapFont font) {
		this.font = font;
		this.inventory = inventory;
		parent.addChild(this);
		// Size must be set before computeLayout, which reads getWidth and getHeight.
		setSize(parent.getWidth() * widthScale, parent.getHeight() * heightScale);
		computeLayout();
		layoutItems();
	}
}
