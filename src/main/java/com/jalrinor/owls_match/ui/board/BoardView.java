/*
 * Board screen contract: toggle booster tokens by booster id, fetch a token by position, and show
 * the score.
 */
package com.jalrinor.owls_match.ui.board;

import com.jalrinor.owls_match.view.text.popup.LabelButton;

public interface BoardView {

	void hideToken(int i);

	LabelButton getToken(int index);

	void showToken(int token);

	void setScore(int score);



}
