/*
 * Runs the board side of a tile-matching level: a grid of ActorGroup cells indexed grid[x][y]
 * holds the pieces, and update() clears dead actors each frame, then waits while the EffectManager
 * holds actors or any piece is still moving. Once the board is still, processTurn resolves a dirty
 * board by finding runs, combining swapped specials, firing specials, scoring, removing, dropping
 * and refilling, before level checks, hints and input run. A drag or tap swap sets boardDirty, and
 * processTurn swaps the pair back if nothing matches. Level text is parsed into a SlotList of
 * goals and moves that drives the win and loss checks. Subclasses supply setupLevel, setupHud and
 * the win and loss handlers, which the constructor and the level checks call.
 */
package com.jalrinor.owls_match.game.board;

import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.core.Display;
import com.jalrinor.owls_match.core.GameUtils;
import com.jalrinor.owls_match.core.TouchHelper;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.LevelLoader;
import com.jalrinor.owls_match.game.level.pack.goal.GoalBase;
import com.jalrinor.owls_match.game.level.pack.goal.GoalFactory;
import com.jalrinor.owls_match.game.level.pack.goal.GoalTracker;
import com.jalrinor.owls_match.game.level.pack.slot.Slot;
import com.jalrinor.owls_match.game.level.pack.slot.SlotList;
import com.jalrinor.owls_match.game.level.config.Balance;
import com.jalrinor.owls_match.game.level.config.ModeSettings;
import com.jalrinor.owls_match.game.shop.Range;
import com.jalrinor.owls_match.game.shop.Tally;
import com.jalrinor.owls_match.screens.GameScene;
import com.jalrinor.owls_match.scene.CachedSpriteActor;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.scene.actors.SpriteActor;
import com.jalrinor.owls_match.actors.effects.LeftLauncher;
import com.jalrinor.owls_match.actors.effects.RightLauncher;
import com.jalrinor.owls_match.sprite.ActorGroup;
import com.jalrinor.owls_match.sprite.EffectActor;
import com.jalrinor.owls_match.sprite.FramedSprite;
import com.jalrinor.owls_match.sprite.variant.Chick;
import com.jalrinor.owls_match.sprite.variant.FloatingBubble;
import com.jalrinor.owls_match.sprite.variant.OwlWalker;
import com.jalrinor.owls_match.sprite.variant.Sparrow;
import com.jalrinor.owls_match.view.text.DriftingLabel;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.ui.board.BoardView;
import com.jalrinor.owls_match.ui.board.GamePanel;
import com.jalrinor.owls_match.popup.MainMenuDialog;

import java.util.ArrayList;

public abstract class GridGame
  extends GameScene {
  private SceneActor boardBackground;
  private CachedSpriteActor gridCache;
  /**
   * Banner from ModeSettings added when free play starts; updateLevelProgress holds back the win
   * while it is alive.
   */
  private SceneActor introBanner;
  /**
   * Actors taken off the grid that still play out their animation; removeDeadObjects detaches each
   * from the object layer once it reports dead.
   */
  private ArrayList<FramedSprite> pieces = new ArrayList();
  protected BoardView controller;
  /**
   * Chance that spawnNewPieces picks a type no neighbour holds instead of a weighted one; at 0
   * only free mode takes that path.
   */
  private float randomSpawnChance = 0;
  private boolean timerEnabled = true;
  private boolean selectionEnabled = true;
  /**
   * Multiplier for match scores and the sound index in removeMatched; incrementCombo caps it at 5,
   * and a pass with no matches or the start of free play resets it to 1.
   */
  private int comboLevel = 1;
  private int moveCount = 0;
  private int turnCount = 0;
  protected SlotList levelData = new SlotList();
  /**
   * Indexed grid[x][y] with x below columns and y below rows; a null entry is a hole made by
   * layout character '6', and every loop skips it.
   */
  protected ActorGroup[][] grid;
  protected GoalTracker objectiveTracker = new GoalTracker();
  protected int score;
  /**
   * One-star threshold; loadLevel replaces it with a capped custom score or with 1000 per move,
   * and computeStars multiplies it by the two ratios.
   */
  protected int targetScore = 30000;
  private float twoStarRatio = 1.5f;
  private float threeStarRatio = 2.2f;
  /**
   * Armed booster from onBoosterPressed: type 0 triggers a tapped gem, type 2 turns a tapped gem
   * into subtype 3, and type 1 allows one free swap of any two gems.
   */
  private boolean powerupActive = false;
  private int powerupType = 0;
  /**
   * True while any cell reports a piece away from its target; update recomputes it each frame, and
   * resetSwapState forces it true so the pass after a cascade waits for the fall.
   */
  private boolean animating = false;
  private boolean levelEnded = false;
  /**
   * Set by a normal adjacent swap so the first matching pass spends one move; a reverted swap
   * clears it, so it costs nothing.
   */
  private boolean pendingRefresh = false;
  /**
   * When true, a pass with no matches keeps the board instead of swapping back; resetSwapState and
   * the swap booster set it, and finishSwap clears it.
   */
  private boolean swapRevertPending = false;
  private boolean freeMode = false;
  private boolean noMovesLeft = false;
  /**
   * Asks processTurn for a match pass; swaps, triggered pieces and settleBottom set it, and a pass
   * with no matches clears it.
   */
  private boolean boardDirty = false;
  /**
   * Asks ensureSolvable to check on the next idle frame that some swap still makes a match.
   */
  private boolean settleRequested = false;
  /**
   * Makes the next empty pass skip runStandardTurn once, so the swap booster does not let pieces
   * spread or goals spawn.
   */
  private boolean skipNextSettle = false;
  private FramedSprite selectedPiece;
  /**
   * The last swapped pair: groupConnected prefers them as the home of a new special, resolveSwap
   * combines them, and processTurn swaps them back when nothing matched.
   */
  private FramedSprite swapFirst;
  private FramedSprite swapSecond;
  protected boolean customScore = false;
  protected boolean boostersAvailable = true;
  private boolean cellsFrozen = false;
  /**
   * Set when a grounded finished item leaves the board; spawnEnemiesAround then skips its spawn
   * until runStandardTurn clears the flag.
   */
  private boolean needsHintRefresh = false;
  protected int retryCount = 0;
  /**
   * Idle countdown reduced by Globals.deltaScale each frame; at zero a hint is shown and it
   * restarts from 700.
   */
  private float turnTimeLeft = 700;
  private FramedSprite hintPiece = null;
  private SceneActor objectLayer;
  private SceneActor backgroundLayer;
  private SceneActor effectLayer;
  private SceneActor uiLayer;
  /**
   * Relative spawn weight per piece type, sized GameState.slotCount; initTileWeights sets every
   * entry to 1.
   */
  private int[] tileWeights;
  private ArrayList<SceneActor> spawnedEffects = new ArrayList();

  /**
   * Splits the matched pieces into groups of one effect type linked by steps where
   * GameUtils.distance is exactly 1, and turns each group of more than three into a special. The
   * home of the special is the first swapped piece if it is a gem in the group, else the second,
   * else a random member. Example: a run of four reds forms one group and gets a special, while
   * two separate runs of three stay plain.
   */
  private void groupConnected(ArrayList<EffectActor> cand)
  {
    // Works on a copy so the caller's list still holds every matched piece for scoring and
    // removal.
    ArrayList<EffectActor> all = new ArrayList();
    for (int i = 0; i < cand.size(); i++) {
      all.add(cand.get(i));
    }
    while (all.size() > 0)
    {
      ArrayList<EffectActor> same = new ArrayList();
      same.add(all.get(0));
      all.remove(0);
      boolean connected = true;
      // Repeats the scan until no piece joins, because a piece may touch the group only through
      // one that joins later; the i-- and break restart the check at the index that shifted after
      // removal.
      while (connected)
      {
        connected = false;
        for (int i = 0; i < all.size(); i++) {
          for (int k = 0; k < same.size(); k++) {
            if ((all.get(i).getEffectType() == same.get(k).getEffectType()) && (GameUtils.distance(all.get(i).getGridX(), all.get(i).getGridY(), same.get(k).getGridX(), same.get(k).getGridY()) == 1.0F))
            {
              same.add(all.get(i));
              all.remove(i);
              connected = true;
              i--;
              break;
            }
          }
        }
      }
      if (same.size() > 3)
      {
        FramedSprite ob;
        if ((swapFirst != null) && (swapFirst.isGem()) && (same.indexOf(swapFirst) != -1)) {
          ob = swapFirst;
        } else {
          if ((swapSecond != null) && (swapSecond.isGem()) && (same.indexOf(swapSecond) != -1)) {
            ob = swapSecond;
          } else {
            // Math.floor of random times size gives an index from 0 to size minus 1.
            ob = same.get((int)Math.floor(Math.random() * same.size()));
          }
        }
        createSpecialPiece((EffectActor)ob, same);
      }
    }
  }

  private void refreshCounters()
  {
    countAndRebuildCache();
    applyLevelCounters();
  }

  private void tickAllCells()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if (grid[x][y] != null) {
          grid[x][y].clearFlag();
        }
      }
    }
  }

  /**
   * Creates an EffectActor in cell (x,y), with type -1 meaning a weighted random type; returns
   * null for a hole or for a cell whose hasCollidingChild is true, so callers must check the
   * result.
   */
  protected EffectActor spawnPieceOfType(int x, int y, int type)
  {
    if (grid[x][y] == null) {
      return null;
    }
    if (grid[x][y].hasCollidingChild())
    {
      System.out.println("Cant generate when ceil is not empty");
      return null;
    }
    int gemType = type;
    if (type == -1) {
      gemType = pickWeightedRandomType();
    }
    EffectActor mo = new EffectActor(gemType);
    
    addPieceAt(mo, x, y);
    return mo;
  }

  /**
   * Rejection sampling: a uniform index below slotCount is accepted with probability weight over
   * total. Example: weights 1, 1, 2 give total 4, so index 2 is accepted half the time and the
   * others a quarter, which after normalising yields 25%, 25% and 50%. The loop ends only once
   * some index is accepted, so it needs at least one positive weight.
   */
  private int pickWeightedRandomType()
  {
    int total = 0;
    for (int i = 0; i < tileWeights.length; i++) {
      total += tileWeights[i];
    }
    int gemType = -1;
    while (gemType == -1)
    {
      int r = (int)Math.floor(Math.random() * GameState.slotCount);
      float chance = (float)tileWeights[r] / total;
      if (Math.random() < chance) {
        gemType = r;
      }
    }
    return gemType;
  }

  /**
   * Removes at most one dead child per cell each frame, so further dead children in the same cell
   * go on later frames.
   */
  private void removeDeadFromCells()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasDeadChild()))
        {
          FramedSprite ob = grid[x][y].firstDeadChild();
          grid[x][y].removeObject(ob);
          objectLayer.removeChild(ob);
        }
      }
    }
  }

  /**
   * A cell counts as a target for spreading and goal spawns when it is on the board, not a hole,
   * and hasSingleEffect is true.
   */
  private boolean isValidNeighbour(int x, int y)
  {
    if (!isInBounds(x, y)) {
      return false;
    }
    return (grid[x][y] != null) && (grid[x][y].hasSingleEffect());
  }

  private boolean isInBounds(int x, int y)
  {
    return (x >= 0) && (x <= GameState.getInstance().columns - 1) && (y >= 0) && (y <= GameState.getInstance().rows - 1);
  }

  /**
   * Adds the cells a special clears to matches and tags each with the special's type; plain or
   * already fired pieces are skipped, and markFired keeps resolveSpecials from firing this piece
   * again. Subtype 1 takes every cell sharing its y, 2 every cell sharing its x, 5 both, 3 the
   * Manhattan radius-2 area, and 4 every piece of the type stored by tryAddToMatch.
   */
  private void activateSpecial(EffectActor mo, ArrayList<EffectActor> matches)
  {
    if ((!mo.isSpecial()) || (mo.isFired())) {
      return;
    }
    int type = mo.getEffectType();
    switch (mo.getSubtype())
    {
    case 5: 
      collectColumn(mo.getGridY(), matches, type);
      collectRow(mo.getGridX(), matches, type);
      break;
    case 3: 
      collectLineAt(mo.getGridX(), mo.getGridY(), matches, type);
      break;
    case 4: 
      collectPiecesOfType(mo.getPreviousType(), matches);
      break;
    case 1: 
      collectColumn(mo.getGridY(), matches, type);
      break;
    case 2: 
      collectRow(mo.getGridX(), matches, type);
    }
    mo.markFired();
  }

  /**
   * Walks every y at the fixed x, adding each effect piece through tryAddToMatch with the
   * dismissed mark set.
   */
  private void collectRow(int x, ArrayList<EffectActor> matches, int type)
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      if ((grid[x][y] != null) && (grid[x][y].hasEffectChild())) {
        tryAddToMatch(grid[x][y].findEffectChild(), matches, type, true);
      }
    }
  }

  /**
   * Adds the visual sweep for a special: type 2 builds a RightLauncher from x, type 1 a
   * LeftLauncher from y, and type 5 both; any other type adds nothing.
   */
  private void spawnEffect(int type, int x, int y)
  {
    SceneActor effectActor = null;
    switch (type)
    {
    case 2: 
      effectActor = new RightLauncher(x);
      break;
    case 1: 
      effectActor = new LeftLauncher(y);
      break;
    // Type 5 adds its two actors here and leaves effectActor null, so the shared add below is
    // skipped.
    case 5: 
      LeftLauncher leftMo = new LeftLauncher(y);
      RightLauncher rightMo = new RightLauncher(x);
      addEffect(leftMo);
      addEffect(rightMo);
      break;
    }
    if (effectActor == null) {
      return;
    }
    addEffect(effectActor);
  }

  /**
   * Listing the effect in spawnedEffects lets removeDeadObjects detach it from the effect layer
   * once it is dead.
   */
  private void addEffect(SceneActor effect)
  {
    this.spawnedEffects.add(effect);
    this.effectLayer.addChild(effect);
  }

  private void spawnEffectFor(EffectActor mo)
  {
    spawnEffect(mo.getSubtype(), mo.getGridX(), mo.getGridY());
  }

  /**
   * Turns mo into a special chosen by the group's shape; a piece whose subtype is already nonzero
   * is left alone. A group all on one y or all on one x becomes subtype 4 above four pieces, else
   * 1 or 2 at random; a group spanning both becomes 4 above five pieces, else 3. Example: five in
   * a line gives 4, an L of five gives 3. markJustMade keeps the new special from being removed or
   * collected in this pass.
   */
  private void createSpecialPiece(EffectActor mo, ArrayList<EffectActor> matches)
  {
    if (mo.getSubtype() != 0) {
      return;
    }
    // both flags start set and are cleared when the run is not on one row / one column
    int horizontal = 1;
    int vertical = 1;
    int newSpecialType = 0;
    for (int i = 0; i < matches.size() - 1; i++) {
      if (matches.get(i).getGridY() != matches.get(i + 1).getGridY()) {
        horizontal = 0;
      }
    }
    for (int i = 0; i < matches.size() - 1; i++) {
      if (matches.get(i).getGridX() != matches.get(i + 1).getGridX()) {
        vertical = 0;
      }
    }
    if (horizontal != 0) {
      if (matches.size() > 4) {
        newSpecialType = 4;
      } else if (Math.random() > 0.5D) {
        newSpecialType = 1;
      } else {
        newSpecialType = 2;
      }
    }
    if (vertical != 0) {
      if (matches.size() > 4) {
        newSpecialType = 4;
      } else if (Math.random() > 0.5D) {
        newSpecialType = 1;
      } else {
        newSpecialType = 2;
      }
    }
    if ((horizontal == 0) && (vertical == 0))
    {
      if (matches.size() > 5) {
        newSpecialType = 4;
      } else {
        newSpecialType = 3;
      }
    }
    if (newSpecialType == 0) {
      return;
    }
    mo.makeSpecial(newSpecialType);
    mo.markJustMade();
  }

  /**
   * Picks uniformly among positive-weight types that no orthogonal neighbour holds; if none remain
   * it falls back to any type below slotCount, ignoring weights. Example: four types all weighted
   * 1, neighbours of types 0 and 2, gives 1 or 3.
   */
  private int pickRandomTypeAvoiding(int x, int y)
  {
    ArrayList<Integer> neigbourTypes = getNeighbourTypes(x, y);
    ArrayList<Integer> availableTypes = new ArrayList<Integer>();
    for (int i = 0; i < GameState.slotCount; i++) {
      if ((!neigbourTypes.contains(Integer.valueOf(i))) && (tileWeights[i] > 0)) {
        availableTypes.add(Integer.valueOf(i));
      }
    }
    if (availableTypes.size() == 0) {
      return (int)Math.floor(Math.random() * GameState.slotCount);
    }
    return availableTypes.get((int)Math.floor(Math.random() * availableTypes.size()));
  }

  /**
   * Gathers the effect types of up to four orthogonal neighbours, skipping edges, holes and cells
   * without an effect child; a type may appear twice, which contains() in the caller tolerates.
   */
  private ArrayList<Integer> getNeighbourTypes(int x, int y)
  {
    ArrayList<Integer> neigbourTypes = new ArrayList();
    if ((x - 1 >= 0) && (grid[(x - 1)][y] != null) && (grid[(x - 1)][y].hasEffectChild())) {
      neigbourTypes.add(Integer.valueOf(grid[(x - 1)][y].findEffectChild().getEffectType()));
    }
    if ((x + 1 < GameState.getInstance().columns) && (grid[(x + 1)][y] != null) && (grid[(x + 1)][y].hasEffectChild())) {
      neigbourTypes.add(Integer.valueOf(grid[(x + 1)][y].findEffectChild().getEffectType()));
    }
    if ((y - 1 >= 0) && (grid[x][(y - 1)] != null) && (grid[x][(y - 1)].hasEffectChild())) {
      neigbourTypes.add(Integer.valueOf(grid[x][(y - 1)].findEffectChild().getEffectType()));
    }
    if ((y + 1 < GameState.getInstance().rows) && (grid[x][(y + 1)] != null) && (grid[x][(y + 1)].hasEffectChild())) {
      neigbourTypes.add(Integer.valueOf(grid[x][(y + 1)].findEffectChild().getEffectType()));
    }
    return neigbourTypes;
  }

  private EffectActor spawnRandomPiece(int x, int y)
  {
    return spawnPieceOfType(x, y, -1);
  }

  /**
   * Detaches a piece from its cell after finish() and hands it to pieces, leaving it in the object
   * layer until it reports dead; null is ignored.
   */
  private void addToPieces(FramedSprite ob)
  {
    if (ob == null) {
      return;
    }
    int x = ob.getGridX();
    int y = ob.getGridY();
    ob.finish();
    grid[x][y].removeObject(ob);
    this.pieces.add(ob);
  }

  /**
   * Calls removePiece on every match, including those it keeps on the board, then plays the sound
   * indexed by comboLevel (1 to 5).
   */
  private void removeMatched(ArrayList<EffectActor> matches)
  {
    for (int i = 0; i < matches.size(); i++) {
      removePiece(matches.get(i));
    }
    AudioManager.playSoundByIndex(this.comboLevel);
  }

  /**
   * Removes a matched piece unless its cell already had a flagged child or the piece was just
   * made, in which case it stays unless triggered. The cell always advances with the piece's type,
   * and only a cell without a flagged child notifies its neighbours. A removed piece counts toward
   * slot 2 when that slot exists. Returns whether the piece left the grid.
   */
  private boolean removePiece(EffectActor mo)
  {
    int x = mo.getGridX();
    int y = mo.getGridY();
    // Read before tryAdvance so the check sees the cell as it was before this hit.
    boolean chained = grid[x][y].hasFlaggedChild();
    grid[x][y].tryAdvance(mo.getEffectType());
    if (!chained) {
      notifyNeighbours(x, y, mo.getEffectType());
    }
    if (((chained) || (mo.isJustMade())) && (!mo.isTriggered())) {
      return false;
    }
    if (levelData.hasSlot(2)) {
      levelData.findSlot(2).consume(mo.getEffectType(), 1);
    }
    addToPieces(mo);
    onPieceRemoved(mo);
    return true;
  }

  private void onPieceRemoved(EffectActor mo) {}

  /**
   * Calls tryAdvanceOnce with the type on each existing orthogonal neighbour, skipping board edges
   * and holes.
   */
  private void notifyNeighbours(int x, int y, int type)
  {
    if ((x > 0) && (grid[(x - 1)][y] != null)) {
      grid[(x - 1)][y].tryAdvanceOnce(type);
    }
    if ((x < GameState.getInstance().columns - 1) && (grid[(x + 1)][y] != null)) {
      grid[(x + 1)][y].tryAdvanceOnce(type);
    }
    if ((y > 0) && (grid[x][(y - 1)] != null)) {
      grid[x][(y - 1)].tryAdvanceOnce(type);
    }
    if ((y < GameState.getInstance().rows - 1) && (grid[x][(y + 1)] != null)) {
      grid[x][(y + 1)].tryAdvanceOnce(type);
    }
  }

  private void addIfAbsent(EffectActor item, ArrayList<EffectActor> list)
  {
    if (!list.contains(item)) {
      list.add(item);
    }
  }

  /**
   * Walks every x at the fixed y, adding each effect piece through tryAddToMatch with the
   * dismissed mark set.
   */
  private void collectColumn(int y, ArrayList<EffectActor> matches, int type)
  {
    for (int x = 0; x < GameState.getInstance().columns; x++) {
      if ((grid[x][y] != null) && (grid[x][y].hasEffectChild())) {
        tryAddToMatch(grid[x][y].findEffectChild(), matches, type, true);
      }
    }
  }

  /**
   * Merges both run lists without duplicates, so a piece at the crossing of an L or T appears once
   * and is scored once.
   */
  private ArrayList<EffectActor> collectAllMatches()
  {
    ArrayList<EffectActor> list = new ArrayList();
    ArrayList<EffectActor> horizontal = findHorizontalMatches();
    ArrayList<EffectActor> vertical = findVerticalMatches();
    for (int i = 0; i < horizontal.size(); i++) {
      if (!list.contains(horizontal.get(i))) {
        list.add(horizontal.get(i));
      }
    }
    for (int i = 0; i < vertical.size(); i++) {
      if (!list.contains(vertical.get(i))) {
        list.add(vertical.get(i));
      }
    }
    return list;
  }

  /**
   * Adds mo unless it is already listed or just made, storing type as its previous type first; a
   * subtype-4 special collects that stored type when it fires. Returns whether it was added.
   */
  private boolean tryAddToMatch(EffectActor mo, ArrayList<EffectActor> list, int type, boolean setReleased)
  {
    if ((list.contains(mo)) || (mo.isJustMade())) {
      return false;
    }
    mo.setPreviousType(type);
    list.add(mo);
    if (setReleased) {
      mo.markDismissed();
    }
    return true;
  }

  /**
   * Returns the run that starts at (x,y) and steps toward larger x while pieces are matchable gems
   * of the start's type; a hole, a non-gem or another type ends it. Example: types A, A, A, B from
   * x=2 give three pieces.
   */
  private ArrayList<EffectActor> collectColumnRun(int x, int y)
  {
    ArrayList<EffectActor> chain = new ArrayList();
    if (grid[x][y] == null) {
      return chain;
    }
    EffectActor mo = grid[x][y].findEffectChild();
    if ((mo == null) || (!mo.isGem()) || (!mo.isMatchable())) {
      return chain;
    }
    chain.add(mo);
    for (int i = x + 1; i < GameState.getInstance().columns; i++)
    {
      if (grid[i][y] == null) {
        return chain;
      }
      EffectActor next = grid[i][y].findEffectChild();
      if ((next != null) && (next.isGem()) && (next.isMatchable()) && (next.getEffectType() == mo.getEffectType())) {
        chain.add(next);
      } else {
        return chain;
      }
    }
    return chain;
  }

  /**
   * Same as collectColumnRun but stepping toward larger y from (x,y), so a run of A, A, B gives
   * two pieces.
   */
  private ArrayList<EffectActor> collectRowRun(int x, int y)
  {
    ArrayList<EffectActor> chain = new ArrayList();
    if (grid[x][y] == null) {
      return chain;
    }
    EffectActor mo = grid[x][y].findEffectChild();
    if ((mo == null) || (!mo.isGem()) || (!mo.isMatchable())) {
      return chain;
    }
    chain.add(mo);
    for (int i = y + 1; i < GameState.getInstance().rows; i++)
    {
      if (grid[x][i] == null) {
        return chain;
      }
      EffectActor next = grid[x][i].findEffectChild();
      if ((next != null) && (next.isGem()) && (next.isMatchable()) && (next.getEffectType() == mo.getEffectType())) {
        chain.add(next);
      } else {
        return chain;
      }
    }
    return chain;
  }

  /**
   * Fires specials in matches until a whole pass fires none, since each firing can append new
   * specials; the loop rereads matches.size(), so pieces added mid-pass are visited too. markFired
   * in activateSpecial is what lets the loop end.
   */
  private void resolveSpecials(ArrayList<EffectActor> matches)
  {
    boolean processed;
    do
    {
      processed = false;
      for (int iIdx = 0; iIdx < matches.size(); iIdx++)
      {
        EffectActor mo = matches.get(iIdx);
        if ((mo.isSpecial()) && (!mo.isFired()) && (!mo.isJustMade()))
        {
          spawnEffectFor(mo);
          activateSpecial(mo, matches);
          processed = true;
        }
      }
    } while (processed);
  }

  /**
   * Combines the two swapped gems when at least one is special, adding the covered cells to
   * matches. matchesPattern reorders seq so seq[0] holds the first listed subtype, and later
   * checks see that order. locked marks both fired so resolveSpecials does not fire them again,
   * and handled puts both into matches.
   */
  private void resolveSwap(ArrayList<EffectActor> matches)
  {
    if ((swapFirst == null) || (swapSecond == null) || (!swapFirst.isGem()) || (!swapSecond.isGem())) {
      return;
    }
    EffectActor first = (EffectActor)swapFirst;
    EffectActor second = (EffectActor)swapSecond;
    if ((!first.isSpecial()) && (!second.isSpecial())) {
      return;
    }
    EffectActor[] seq = { first, second };
    boolean handled = false;
    boolean locked = false;
    // Subtype 4 with a plain piece: both trigger, and the subtype-4 piece stores the other's type,
    // which activateSpecial then collects across the board.
    if (matchesPattern(seq, 4, 0))
    {
      seq[0].trigger();
      seq[1].trigger();
      seq[0].setPreviousType(seq[1].getEffectType());
      handled = true;
    }
    // Subtype 1 with 3: sweeps the cells sharing y with seq[0] for y-1, y and y+1 where those rows
    // exist, with a launcher for each.
    if (matchesPattern(seq, 1, 3))
    {
      for (int k = seq[0].getGridY() - 1; k <= seq[0].getGridY() + 1; k++) {
        if ((k >= 0) && (k < GameState.getInstance().rows))
        {
          collectColumn(k, matches, seq[0].getEffectType());
          spawnEffect(1, seq[0].getGridX(), k);
        }
      }
      handled = true;
      locked = true;
    }
    // Subtype 2 with 3: the same three-band sweep over the x values around seq[0].
    if (matchesPattern(seq, 2, 3))
    {
      for (int k = seq[0].getGridX() - 1; k <= seq[0].getGridX() + 1; k++) {
        if ((k >= 0) && (k < GameState.getInstance().columns))
        {
          collectRow(k, matches, seq[0].getEffectType());
          spawnEffect(2, k, seq[0].getGridY());
        }
      }
      handled = true;
      locked = true;
    }
    // Line special with subtype 4: every piece of the line special's type becomes a random line
    // special and is triggered, so collectDropping, which runs right after this in processTurn,
    // can add them to the same pass; then the line special's own line is swept.
    if ((matchesPattern(seq, 1, 4)) || (matchesPattern(seq, 2, 4)))
    {
      for (int cx = 0; cx < GameState.getInstance().rows; cx++) {
        for (int i = 0; i < GameState.getInstance().columns; i++) {
          if ((grid[i][cx] != null) && (grid[i][cx].hasEffectChild()))
          {
            EffectActor target = grid[i][cx].findEffectChild();
            if (target.getEffectType() == seq[0].getEffectType())
            {
              int newSpecialType = 0;
              if (Math.random() > 0.5D) {
                newSpecialType = 1;
              } else {
                newSpecialType = 2;
              }
              target.makeSpecial(newSpecialType);
              target.trigger();
            }
          }
        }
      }
      addIfAbsent(seq[1], matches);
      if (seq[0].getSubtype() == 1)
      {
        collectColumn(seq[0].getGridY(), matches, seq[0].getEffectType());
        spawnEffect(1, seq[0].getGridX(), seq[0].getGridY());
      }
      else
      {
        collectRow(seq[0].getGridX(), matches, seq[0].getEffectType());
        spawnEffect(2, seq[0].getGridX(), seq[0].getGridY());
      }
      handled = true;
    }
    // Two subtype-4 pieces: sweeping the cells of every x value reaches every cell on the board.
    if (matchesPattern(seq, 4, 4))
    {
      for (int cx = 0; cx < GameState.getInstance().columns; cx++)
      {
        collectRow(cx, matches, seq[0].getEffectType());
        spawnEffect(2, cx, seq[0].getGridY());
      }
      handled = true;
      locked = true;
    }
    // Subtype 4 with 3: collects every piece of seq[0]'s type, then each piece of seq[1]'s type
    // clears a Manhattan radius-2 area around itself.
    if (matchesPattern(seq, 4, 3))
    {
      collectPiecesOfType(seq[0].getEffectType(), matches);
      ArrayList<EffectActor> targets = collectTypeCells(seq[1].getEffectType());
      for (int i = 0; i < targets.size(); i++) {
        collectLineAt(targets.get(i).getGridX(), targets.get(i).getGridY(), matches, targets.get(i).getEffectType());
      }
      handled = true;
      locked = true;
    }
    // Two subtype-3 pieces clear a Manhattan radius-3 area around seq[1].
    if (matchesPattern(seq, 3, 3))
    {
      collectInRange(seq[1].getGridX(), seq[1].getGridY(), matches, seq[1].getEffectType(), 3);
      handled = true;
      locked = true;
    }
    // Two line specials: matching subtypes make seq[0] switch to the other one, so the pair sweeps
    // both directions, and both trigger.
    if ((matchesPattern(seq, 1, 2)) || (matchesPattern(seq, 1, 1)) || (matchesPattern(seq, 2, 2)))
    {
      if (seq[0].getSubtype() == seq[1].getSubtype()) {
        seq[0].makeSpecial(seq[1].getSubtype() == 1 ? 2 : 1);
      }
      seq[0].trigger();
      seq[1].trigger();
      handled = true;
    }
    if (matchesPattern(seq, 3, 3)) {
      seq[0].trigger();
      seq[1].trigger();
      handled = true;
    }
    if (locked)
    {
      seq[0].markFired();
      seq[1].markFired();
    }
    if (handled)
    {
      addIfAbsent(seq[0], matches);
      addIfAbsent(seq[1], matches);
    }
  }

  /**
   * Returns every effect piece of the type without touching matches, so the caller can use their
   * positions.
   */
  private ArrayList<EffectActor> collectTypeCells(int type)
  {
    ArrayList<EffectActor> list = new ArrayList();
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasEffectChild())) {
          if (grid[x][y].findEffectChild().getEffectType() == type) {
            list.add(grid[x][y].findEffectChild());
          }
        }
      }
    }
    return list;
  }

  /**
   * Reports whether the pair holds subA and subB in either order.
   */
  private boolean matchesPattern(EffectActor[] seq, int subA, int subB)
  {
    if (isPair(seq[0], seq[1], subA, subB))
    {
      // keep the piece with subA first
      if (seq[0].getSubtype() == subB)
      {
        EffectActor temp = seq[0];
        seq[0] = seq[1];
        seq[1] = temp;
      }
      return true;
    }
    return false;
  }

  private boolean isPair(EffectActor a, EffectActor b, int subA, int subB)
  {
    return ((a.getSubtype() == subA) && (b.getSubtype() == subB)) || ((a.getSubtype() == subB) && (b.getSubtype() == subA));
  }

  private void collectPiecesOfType(int type, ArrayList<EffectActor> matches)
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasEffectChild())) {
          if (grid[x][y].findEffectChild().getEffectType() == type) {
            tryAddToMatch(grid[x][y].findEffectChild(), matches, type, true);
          }
        }
      }
    }
  }

  private void collectLineAt(int x, int y, ArrayList<EffectActor> matches, int type)
  {
    collectInRange(x, y, matches, type, 2);
  }

  /**
   * Adds every effect piece within Manhattan distance range of (cx,cy). Example: range 2 around
   * (4,4) covers 13 cells, the centre plus 4 at distance 1 and 8 at distance 2.
   */
  private void collectInRange(int cx, int cy, ArrayList<EffectActor> matches, int type, int range)
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasEffectChild())) {
          if (Math.abs(cx - x) + Math.abs(cy - y) <= range) {
            tryAddToMatch(grid[x][y].findEffectChild(), matches, type, true);
          }
        }
      }
    }
  }

  /**
   * Takes ob out of its cell and the object layer only when that cell really holds it; unlike
   * addToPieces it does not keep the piece for animation.
   */
  private void removeFromGrid(FramedSprite ob)
  {
    int x = ob.getGridX();
    int y = ob.getGridY();
    if (grid[x][y] == null) {
      return;
    }
    if (grid[x][y].containsChild(ob))
    {
      grid[x][y].removeObject(ob);
      objectLayer.removeChild(ob);
    }
  }

  private void selectPiece(FramedSprite ob)
  {
    selectedPiece = ob;
    selectedPiece.setBobbing(true);
  }

  /**
   * Sends every non-special effect piece to pieces before a reshuffle, so specials keep their
   * cells while the rest are replaced.
   */
  private void addLoosePieces()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasEffectChild())) {
          if (!grid[x][y].findEffectChild().isSpecial())
          {
            EffectActor piece = grid[x][y].findEffectChild();
            addToPieces(piece);
          }
        }
      }
    }
  }

  /**
   * Marks the first piece of a found hint pair by bobbing; nothing happens when findHintPair finds
   * no swap.
   */
  private void showHint()
  {
    FramedSprite[] hintPair = findHintPair();
    if (hintPair == null) {
      return;
    }
    hintPiece = hintPair[0];
    if (hintPiece != null) {
      hintPiece.setBobbing(true);
    }
  }

  /**
   * Fills each present cell without a colliding child, scanning y then x, with a weighted type
   * that differs from the cells at y-1 and x-1, so each new piece avoids the neighbours filled
   * before it. Example: y-1 holds type 2 and x-1 type 0, so draws repeat until neither comes up.
   * Ending the draw loop needs enough positive-weight types.
   */
  protected void fillBoardRandomly()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (!grid[x][y].hasCollidingChild()))
        {
          int gemType = -1;
          int belowType = -1;
          int leftType = -1;
          if ((y > 0) && (grid[x][(y - 1)] != null) && (grid[x][(y - 1)].hasEffectChild())) {
            belowType = grid[x][(y - 1)].findEffectChild().getEffectType();
          }
          if ((x > 0) && (grid[(x - 1)][y] != null) && (grid[(x - 1)][y].hasEffectChild())) {
            leftType = grid[(x - 1)][y].findEffectChild().getEffectType();
          }
          while ((gemType == -1) || (gemType == belowType) || (gemType == leftType)) {
            gemType = pickWeightedRandomType();
          }
          spawnPieceOfType(x, y, gemType);
        }
      }
    }
    // Asks ensureSolvable to check the new board for an available swap.
    settleRequested = true;
  }

  /**
   * Detaches every non-special effect piece from the grid and the object layer at once, with no
   * animation.
   */
  private void dropPieces()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasEffectChild()) && (!grid[x][y].findEffectChild().isSpecial()))
        {
          objectLayer.removeChild(grid[x][y].findEffectChild());
          grid[x][y].removeObject(grid[x][y].findEffectChild());
        }
      }
    }
  }

  /**
   * Shifts each non-special piece up by one screen height and starts its move, so a reshuffled
   * board slides in from above.
   */
  private void applyGravity()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasEffectChild()) && (!grid[x][y].findEffectChild().isSpecial()))
        {
          grid[x][y].findEffectChild().translate(0, -Globals.screenHeight);
          grid[x][y].findEffectChild().startMoving();
        }
      }
    }
  }

  /**
   * Moves each cell's first notified child that is neither flagged nor enabled into a random valid
   * orthogonal neighbour and flags it, so the scan does not move it again when it reaches the new
   * cell later in the same pass.
   */
  private void spreadPieces()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasNotifiedChild()))
        {
          FramedSprite ob = grid[x][y].firstNotifiedChild();
          if ((!ob.isFlagged()) && (!ob.isEnabled()))
          {
            ArrayList<Tally> neighbours = new ArrayList();
            if (isValidNeighbour(x - 1, y)) {
              neighbours.add(new Tally(x - 1, y));
            }
            if (isValidNeighbour(x + 1, y)) {
              neighbours.add(new Tally(x + 1, y));
            }
            if (isValidNeighbour(x, y - 1)) {
              neighbours.add(new Tally(x, y - 1));
            }
            if (isValidNeighbour(x, y + 1)) {
              neighbours.add(new Tally(x, y + 1));
            }
            if (neighbours.size() > 0)
            {
              Tally tloc = neighbours.get((int)Math.floor(Math.random() * neighbours.size()));
              moveCell(ob, tloc.getId(), tloc.getCount());
              ob.flag();
            }
          }
        }
      }
    }
  }

  /**
   * Skipped while needsHintRefresh is set. Otherwise gathers valid neighbours of every cell with
   * an active child, keeps the last such child's animation as the source, and places the pieces
   * GoalFactory builds from it into one random neighbour. A neighbour next to two sources is
   * listed twice and so is twice as likely. If any built piece is enabled, the target's effect
   * piece is removed first.
   */
  private void spawnEnemiesAround()
  {
    if (needsHintRefresh) {
      return;
    }
    ArrayList<Tally> neighbours = new ArrayList();
    GoalBase at = null;
    int forcefield = 0;
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasActiveChild()))
        {
          at = grid[x][y].firstActiveChild().getAnimation();
          if (isValidNeighbour(x - 1, y)) {
            neighbours.add(new Tally(x - 1, y));
          }
          if (isValidNeighbour(x + 1, y)) {
            neighbours.add(new Tally(x + 1, y));
          }
          if (isValidNeighbour(x, y - 1)) {
            neighbours.add(new Tally(x, y - 1));
          }
          if (isValidNeighbour(x, y + 1)) {
            neighbours.add(new Tally(x, y + 1));
          }
        }
      }
    }
    if ((neighbours.size() > 0) && (at != null))
    {
      Tally tloc = neighbours.get((int)Math.floor(Math.random() * neighbours.size()));
      ActorGroup loc = grid[tloc.getId()][tloc.getCount()];
      ArrayList<FramedSprite> ops = GoalFactory.createGoals(at);
      for (int i = 0; i < ops.size(); i++) {
        if (ops.get(i).isEnabled()) {
          forcefield = 1;
        }
      }
      if (forcefield != 0)
      {
        FramedSprite fOb = loc.findEffectChild();
        removeFromGrid(fOb);
      }
      for (int i = 0; i < ops.size(); i++)
      {
        addPieceAt(ops.get(i), tloc.getId(), tloc.getCount());
      }
    }
  }

  /**
   * Places ob in cell (x,y) and the object layer; holes are ignored, and an enabled object is
   * refused when the cell already has a colliding child.
   */
  private void addPieceAt(FramedSprite ob, int x, int y)
  {
    if (grid[x][y] == null) {
      return;
    }
    if ((ob.isEnabled()) && (grid[x][y].hasCollidingChild()))
    {
      System.out.println("Can't add collide object when there is another object!");
      return;
    }
    ob.placeAt(x, y);
    objectLayer.addChild(ob);
    grid[x][y].addObject(ob);
  }

  /**
   * Moves ob from its current cell to (x,y) in the grid, then updates its stored position and
   * starts its move.
   */
  private void moveCell(FramedSprite ob, int x, int y)
  {
    ActorGroup fLoc = grid[ob.getGridX()][ob.getGridY()];
    ActorGroup loc = grid[x][y];
    fLoc.removeObject(ob);
    loc.addObject(ob);
    ob.setGridPosition(x, y);
    ob.moveToCell(x, y);
  }

  protected abstract void setupLevel();

  /**
   * Adds the score for a match pass, passes the gain to onScoreAdded and shows it over the matched
   * pieces.
   */
  private void scoreMatches(ArrayList<EffectActor> matches)
  {
    int scoreToAdd = computeMatchScore(matches);
    this.score += scoreToAdd;
    onScoreAdded(scoreToAdd);
    spawnScorePopup(scoreToAdd, matches);
  }

  /**
   * In free mode scores size squared times 100. Otherwise hidden pieces and the rest are squared
   * separately, each times 100 and comboLevel. Example: five matches, one hidden, combo 2 give
   * 1*1*100*2 + 4*4*100*2 = 200 + 3200 = 3400.
   */
  private int computeMatchScore(ArrayList<EffectActor> matches)
  {
    int powerup = 0;
    int normal = 0;
    if (this.freeMode) {
      return matches.size() * matches.size() * 100;
    }
    for (int i = 0; i < matches.size(); i++)
    {
      if (matches.get(i).isHidden()) {
        powerup++;
      }
    }
    normal = matches.size() - powerup;
    return powerup * powerup * 100 * this.comboLevel + normal * normal * 100 * this.comboLevel;
  }

  /**
   * Places the score text at the average centre of the matched pieces, truncating to int after
   * each addition; processTurn only scores a non-empty list, so the division has a nonzero
   * divisor.
   */
  private void spawnScorePopup(int points, ArrayList<EffectActor> matches)
  {
    int avgX = 0;
    int avgY = 0;
    for (int i = 0; i < matches.size(); i++)
    {
      avgX = (int)(avgX + matches.get(i).getCenterX());
      avgY = (int)(avgY + matches.get(i).getCenterY());
    }
    avgX /= matches.size();
    avgY /= matches.size();
    DriftingLabel text = new DriftingLabel("" + points, avgX, avgY);
    text.setCenterLocal(avgX, avgY);
    EffectManager.getInstance().addActor(text);
  }

  private void incrementCombo()
  {
    if (this.comboLevel < 5) {
      this.comboLevel += 1;
    }
  }

  /**
   * Hook called with each score gain after it is added to score.
   */
  protected void onScoreAdded(int scoreToAdd) {}

  protected void reportScore()
  {
    this.controller.setScore(this.score);
  }

  /**
   * While a selected piece is being dragged, taps are not read this frame; with selection off only
   * taps are handled.
   */
  private void updateInput()
  {
    if (this.selectionEnabled)
    {
      handleDrag();
      if ((this.selectedPiece != null) && (this.selectedPiece.isDragging())) {
        return;
      }
    }
    handleTouchInput();
  }

  private void clearSelection()
  {
    if (this.selectedPiece == null) {
      return;
    }
    this.selectedPiece.setFlipped(false);
    this.selectedPiece.setBobbing(false);
    this.selectedPiece = null;
  }

  /**
   * Handles a swap request. With booster 1 armed, any two gems swap regardless of distance, the
   * booster is spent and no move is charged, and the flags make the following empty pass keep the
   * swap and skip the standard turn. Otherwise only pieces at distance exactly 1 swap, and
   * pendingRefresh charges a move once the swap produces a match.
   */
  protected void onPieceDropped(FramedSprite ob1, FramedSprite ob2)
  {
    clearHint();
    if ((this.powerupActive) && (this.powerupType == 1))
    {
      if ((!ob1.isGem()) || (!ob2.isGem())) {
        return;
      }
      AudioManager.playSound(AudioManager.treasureSound);
      swapPieces(ob1, ob2);
      finishSwap();
      cancelPowerup();
      this.swapRevertPending = true;
      this.skipNextSettle = true;
      this.settleRequested = true;
    }
    else
    {
      float dist = distanceBetween(ob1, ob2);
      if (dist == 1.0F)
      {
        this.pendingRefresh = true;
        swapPieces(ob1, ob2);
        finishSwap();
      }
    }
  }

  private float distanceBetween(FramedSprite ob1, FramedSprite ob2)
  {
    int x1 = ob1.getGridX();
    int y1 = ob1.getGridY();
    int x2 = ob2.getGridX();
    int y2 = ob2.getGridY();
    return GameUtils.distance(x1, y1, x2, y2);
  }

  /**
   * Swaps the two pieces between their cells and starts both moving, then records them as the last
   * swap for resolveSwap, groupConnected and a possible revert.
   */
  private void swapPieces(FramedSprite ob1, FramedSprite ob2)
  {
    AudioManager.playSound(AudioManager.swapSound);
    int x1 = ob1.getGridX();
    int y1 = ob1.getGridY();
    int x2 = ob2.getGridX();
    int y2 = ob2.getGridY();
    ActorGroup l1 = grid[x1][y1];
    ActorGroup l2 = grid[x2][y2];
    l1.removeObject(ob1);
    l2.removeObject(ob2);
    l1.addObject(ob2);
    l2.addObject(ob1);
    ob1.setGridPosition(x2, y2);
    ob1.moveToCell(x2, y2);
    ob2.setGridPosition(x1, y1);
    ob2.moveToCell(x1, y1);
    this.swapFirst = ob1;
    this.swapSecond = ob2;
  }

  /**
   * Drops the selection and marks the board dirty; clearing swapRevertPending makes an empty pass
   * swap the pair back.
   */
  private void finishSwap()
  {
    clearSelection();
    requestRefresh();
    this.swapRevertPending = false;
  }

  /**
   * Pressing the armed booster again refunds it and disarms; pressing another one refunds the
   * armed one and arms the new one through activateBooster.
   */
  public void onBoosterPressed(int boosterType)
  {
    if (this.powerupActive)
    {
      GameProgress.getInstance().addItem(this.powerupType, 1);
      if (this.powerupType == boosterType)
      {
        cancelPowerup();
        return;
      }
    }
    activateBooster(boosterType);
  }

  /**
   * Spends one of the booster from GameProgress and arms it; with none left it opens a
   * MainMenuDialog and leaves nothing armed. An armed booster is disarmed here without a refund,
   * which onBoosterPressed gives first.
   */
  public void activateBooster(int boosterType)
  {
    if (this.powerupActive) {
      cancelPowerup();
    }
    if (GameProgress.getInstance().getItem(boosterType) <= 0)
    {
      EffectManager.getInstance().addEffect(new MainMenuDialog());
      return;
    }
    GameProgress.getInstance().addItem(boosterType, -1);
    this.powerupType = boosterType;
    this.controller.showToken(boosterType);
    this.powerupActive = true;
  }

  private void cancelPowerup()
  {
    this.controller.hideToken(this.powerupType);
    this.powerupActive = false;
  }

  /**
   * Dead actors go first, then board logic pauses while the EffectManager holds any actor.
   * animating is recomputed from cell positions each frame, so the match pass, level checks and
   * input wait until every piece reaches its cell. After the level ends only updateLevelTimer
   * runs. The score goes to the controller every frame.
   */
  @Override
  public void update()
  {
    super.update();
    removeDeadObjects();
    removeDeadFromCells();
    if (!EffectManager.getInstance().isEmpty()) {
      return;
    }
    this.animating = anyAnimating();
    if (!this.levelEnded)
    {
      processTurn();
      updateLevelState();
      updateFrame();
    }
    else
    {
      updateLevelTimer();
    }
    reportScore();
  }

  /**
   * The i-- after each removal keeps the next element from being skipped as the list shifts.
   */
  private void removeDeadObjects()
  {
    for (int i = 0; i < this.pieces.size(); i++) {
      if (this.pieces.get(i).isDead())
      {
        this.objectLayer.removeChild(this.pieces.get(i));
        this.pieces.remove(i);
        i--;
      }
    }
    for (int i = 0; i < this.spawnedEffects.size(); i++) {
      if (this.spawnedEffects.get(i).isDead())
      {
        this.effectLayer.removeChild(this.spawnedEffects.get(i));
        this.spawnedEffects.remove(i);
        i--;
      }
    }
  }

  /**
   * Solvability, the hint timer and input run only on frames with no piece in motion.
   */
  protected void updateFrame()
  {
    if (this.animating) {
      return;
    }
    ensureSolvable();
    updateTimer();
    updateInput();
  }

  /**
   * Resolves one cascade step. Matches gather runs, swap combos and triggered pieces; if any
   * exist, the pending move is spent, groups form specials, specials fire, scoring and removal
   * run, then pieces fall, settle and refill. resetSwapState makes the next pass wait for the fall
   * and keep the board if it finds nothing. With no matches the combo resets and the swap is
   * reverted, or after a cascade a standard turn runs.
   */
  private void processTurn()
  {
    if ((this.animating) || (!this.boardDirty)) {
      return;
    }
    ArrayList<EffectActor> matches = collectAllMatches();
    resolveSwap(matches);
    ArrayList<EffectActor> drops = new ArrayList();
    collectDropping(drops);
    matches.addAll(drops);
    if (matches.size() > 0)
    {
      flushPendingRefresh();
      // Grouping runs before resolveSpecials so new specials are already marked just made and are
      // neither fired nor removed in the pass that made them.
      groupConnected(matches);
      resolveSpecials(matches);
      // Scoring reads comboLevel before incrementCombo raises it, so the first pass of a turn
      // scores at combo 1.
      scoreMatches(matches);
      removeMatched(matches);
      extractCustomItems();
      incrementCombo();
      fallDown();
      settleBottom();
      spawnNewPieces();
      updateCells();
      resetSwapState();
      refreshCounters();
    }
    else
    {
      this.comboLevel = 1;
      if (!this.swapRevertPending)
      {
        // nothing matched: swap the two pieces back
        swapPieces(this.swapFirst, this.swapSecond);
        // Clearing pendingRefresh means a swap that is reverted costs no move.
        this.pendingRefresh = false;
      }
      else
      {
        if (!this.skipNextSettle) {
          runStandardTurn();
        }
        this.skipNextSettle = false;
      }
      this.boardDirty = false;
    }
  }

  private void flushPendingRefresh()
  {
    if (this.pendingRefresh)
    {
      consumeMove();
      this.pendingRefresh = false;
    }
  }

  /**
   * Moves every finished child from each cell into pieces, looping while a cell still has one; a
   * grounded one sets needsHintRefresh, which makes this turn's spawnEnemiesAround return early.
   */
  private void extractCustomItems()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        while ((grid[x][y] != null) && (grid[x][y].hasFinishedChild()))
        {
          FramedSprite ob = grid[x][y].firstFinishedChild();
          markSpawnBlocker(ob);
          grid[x][y].removeObject(ob);
          this.pieces.add(ob);
        }
      }
    }
  }

  private void markSpawnBlocker(FramedSprite ob)
  {
    if (ob.isGrounded()) {
      this.needsHintRefresh = true;
    }
  }

  /**
   * Runs once a cascade ends in an empty pass: pieces spread, goal pieces spawn, cell flags clear,
   * and needsHintRefresh resets for the next turn.
   */
  private void runStandardTurn()
  {
    spreadPieces();
    spawnEnemiesAround();
    tickAllCells();
    resetRefreshFlag();
  }

  /**
   * Keeps the board after the cascade, asks for a solvability check and forces one frame of
   * waiting before the next pass.
   */
  private void resetSwapState()
  {
    this.swapRevertPending = true;
    this.settleRequested = true;
    this.animating = true;
    this.swapFirst = null;
    this.swapSecond = null;
  }

  private void resetRefreshFlag()
  {
    this.needsHintRefresh = false;
  }

  private void requestRefresh()
  {
    this.boardDirty = true;
  }

  /**
   * Reports whether any present cell has a piece not yet at its target.
   */
  private boolean anyAnimating()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].isNotAtTarget())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Level checks run only when the board is still, so a win or loss is never decided mid-cascade.
   */
  private void updateLevelState()
  {
    if (this.animating) {
      return;
    }
    updateBoosters();
    updateLevelProgress();
    checkLevelEndCondition();
  }

  /**
   * Recounts goals from the board, then sets slot 0 to 0 when objectiveTracker reports no
   * completed goals and to 1 otherwise.
   */
  private void updateBoosters()
  {
    refreshCounters();
    if (levelData.hasSlot(0)) {
      levelData.findSlot(0).setRemaining(objectiveTracker.hasNoCompletedGoals() ? 0 : 1);
    }
  }

  /**
   * The level is solved when every goal slot is met and, for a custom score, the target is
   * reached. Once solved the cells freeze and tryLevelSpawn runs the end bonus; while that returns
   * true, or the intro banner is alive, the win waits for a later frame. Then levelEnded is set
   * and onLevelWon runs once.
   */
  protected void updateLevelProgress()
  {
    if (this.levelEnded) {
      return;
    }
    boolean needsScore = (this.customScore) && (this.score < this.targetScore);
    boolean solved = !needsScore;
    ArrayList<Slot> slots = levelData.getSlots();
    for (int i = 0; i < slots.size(); i++)
    {
      Slot slot = slots.get(i);
      if ((slot.isGoal()) && (!slot.isGoalMet())) {
        solved = false;
      }
    }
    if (solved)
    {
      if (!this.cellsFrozen) {
        freezeCells();
      }
      if (tryLevelSpawn()) {
        return;
      }
      if ((this.introBanner != null) && (!this.introBanner.isDead())) {
        return;
      }
      this.levelEnded = true;
      onLevelWon();
    }
  }

  /**
   * No bonus once noMovesLeft is set. Otherwise free play starts and the ModeSettings count picks
   * the bonus: 0 turns remaining moves into score, 1 turns moves into line specials, and any other
   * count gives none and lets the win proceed.
   */
  private boolean tryLevelSpawn()
  {
    if (this.noMovesLeft) {
      return false;
    }
    beginFreePlay();
    int o = ModeSettings.getInstance().getCount();
    switch (o)
    {
    case 0: 
      return grantScoreBonus();
    case 1: 
      return applyBoosters();
    }
    return false;
  }

  /**
   * Adds 9000 per remaining move and sets noMovesLeft, returning false so the win can proceed this
   * frame. Example: 4 moves left add 36000.
   */
  private boolean grantScoreBonus()
  {
    Slot movesSlot = levelData.findMovesSlot();
    if (movesSlot == null) {
      return false;
    }
    int mychoice = movesSlot.getRemaining();
    this.score += mychoice * 9000;
    this.noMovesLeft = true;
    return false;
  }

  /**
   * Spends up to six remaining moves, and for each one turns a random non-special piece into a
   * line special, alternating subtypes 1 and 2, then triggers it; specials already on the board
   * are triggered and not chosen. Returns true so the win waits while these fire; once moves reach
   * 0 it sets noMovesLeft and returns false. Example: 9 moves left spend 6 now and 3 on a later
   * call.
   */
  private boolean applyBoosters()
  {
    int total = 0;
    Slot movesSlot = levelData.findMovesSlot();
    if (movesSlot == null) {
      return false;
    }
    if (movesSlot.getRemaining() == 0) {
      this.noMovesLeft = true;
      return false;
    }
    total = movesSlot.getRemaining();
    total = total <= 6 ? total : 6;
    AudioManager.playSound(AudioManager.bonusTimeSound);
    movesSlot.spendRemaining(total);
    ArrayList<EffectActor> candidates = new ArrayList();
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasEffectChild()))
        {
          if (grid[x][y].findEffectChild().isSpecial()) {
            consumeAndClear(grid[x][y].findEffectChild());
          }
          if (!grid[x][y].findEffectChild().isSpecial()) {
            candidates.add(grid[x][y].findEffectChild());
          }
        }
      }
    }
    for (int i = 0; i < total; i++)
    {
      int rnd = (int)Math.floor(Math.random() * candidates.size());
      candidates.get(rnd).makeSpecial(i % 2 == 0 ? 1 : 2);
      consumeAndClear(candidates.get(rnd));
      // Removing the chosen piece keeps it from being picked twice.
      candidates.remove(rnd);
    }
    return true;
  }

  /**
   * Calls onIdle on every present cell once per level; cellsFrozen also stops
   * checkLevelEndCondition from declaring a loss while the bonus spends moves.
   */
  private void freezeCells()
  {
    if (this.cellsFrozen) {
      return;
    }
    this.cellsFrozen = true;
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if (grid[x][y] != null) {
          grid[x][y].onIdle();
        }
      }
    }
  }

  /**
   * Triggers a piece so the next pass can collect it through collectDropping, drops the selection
   * and marks the board dirty.
   */
  protected void consumeAndClear(EffectActor mo)
  {
    mo.trigger();
    clearSelection();
    requestRefresh();
  }

  /**
   * Runs once: freeMode switches scoring to size squared and refills to neighbour-avoiding types;
   * with a moves slot it also resets the combo and adds the ModeSettings banner.
   */
  private void beginFreePlay()
  {
    if (this.freeMode) {
      return;
    }
    this.freeMode = true;
    Slot movesSlot = levelData.findMovesSlot();
    if (movesSlot == null) {
      return;
    }
    this.comboLevel = 1;
    this.introBanner = ModeSettings.getInstance().createPolicy();
    if (this.introBanner != null) {
      addEffect(this.introBanner);
    }
  }

  /**
   * Loses the level when any moves slot reports out of moves, unless the level has ended or the
   * cells froze after a solve.
   */
  private void checkLevelEndCondition()
  {
    if ((this.levelEnded) || (this.cellsFrozen)) {
      return;
    }
    ArrayList<Slot> slots = levelData.getSlots();
    boolean outOfMoves = false;
    for (int i = 0; i < slots.size(); i++)
    {
      Slot slot = slots.get(i);
      if ((!slot.isMoves()) || (!slot.isOutOfMoves())) {
        continue;
      }
      outOfMoves = true;
    }
    if ((outOfMoves) && (!this.levelEnded))
    {
      this.levelEnded = true;
      onLevelLost();
    }
  }

  /**
   * After the end, if boosters are available and moves remain, levelEnded is cleared so play
   * resumes; otherwise onTurnEnded runs on every frame.
   */
  private void updateLevelTimer()
  {
    if ((this.boostersAvailable) && (levelData.findMovesSlot().getRemaining() > 0)) {
      this.levelEnded = false;
    } else {
      onTurnEnded();
    }
  }

  /**
   * Hook run each frame after the level has ended with no way to resume.
   */
  protected void onTurnEnded() {}

  /**
   * When a check is requested and no swap makes a match, every non-special piece is released, the
   * board is cleared and refilled until some swap matches, and the new pieces start one screen
   * height above and fall in.
   */
  private void ensureSolvable()
  {
    if (!this.settleRequested) {
      return;
    }
    this.settleRequested = false;
    if (!hasPossibleMoves())
    {
      addLoosePieces();
      while (!hasPossibleMoves())
      {
        dropPieces();
        fillBoardRandomly();
      }
      applyGravity();
    }
  }

  private boolean hasPossibleMoves()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((wouldMatchAfterSwap(x, y, 1, 0)) || (wouldMatchAfterSwap(x, y, -1, 0)) || (wouldMatchAfterSwap(x, y, 0, 1)) || (wouldMatchAfterSwap(x, y, 0, -1))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Tests a swap by exchanging the swappable children of the two cells, running both run finders
   * and swapping back; only grid membership changes, never positions or animations. Either finder
   * returning more than two pieces means a run of three exists.
   */
  protected boolean wouldMatchAfterSwap(int x, int y, int dx, int dy)
  {
    if (grid[x][y] == null) {
      return false;
    }
    int x2 = x + dx;
    int y2 = y + dy;
    if ((x2 < 0) || (x2 >= GameState.getInstance().columns) || (y2 < 0) || (y2 >= GameState.getInstance().rows)) {
      return false;
    }
    if ((grid[x2][y2] == null) || (!grid[x][y].hasSwappableChild()) || (!grid[x2][y2].hasSwappableChild()) || (!grid[x][y].isInteractive()) || (!grid[x2][y2].isInteractive())) {
      return false;
    }
    swapCells(x, y, x2, y2);
    boolean hasMatch = (findVerticalMatches().size() > 2) || (findHorizontalMatches().size() > 2);
    swapCells(x, y, x2, y2);
    return hasMatch;
  }

  /**
   * first is held before the move because, once the second cell's piece is added,
   * firstSwappableChild on the first cell would return that piece instead.
   */
  private void swapCells(int cx1, int cy1, int cx2, int cy2)
  {
    FramedSprite first = grid[cx1][cy1].firstSwappableChild();
    grid[cx1][cy1].removeObject(first);
    grid[cx1][cy1].addObject(grid[cx2][cy2].firstSwappableChild());
    grid[cx2][cy2].removeObject(grid[cx2][cy2].firstSwappableChild());
    grid[cx2][cy2].addObject(first);
  }

  /**
   * Moves each cell's focused child toward larger y, passing over holes and ready cells; the first
   * present cell that is not ready ends the search and takes the piece only if it has no colliding
   * child. Passes repeat until nothing moves, so a piece can descend several cells. Gems in
   * repeatable cells stay put.
   */
  private void fallDown()
  {
    boolean done = false;
    while (!done)
    {
      done = true;
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        for (int y = 0; y < GameState.getInstance().rows - 1; y++) {
          if ((grid[x][y] != null) && (grid[x][y].hasFocusedChild()))
          {
            FramedSprite ob = grid[x][y].firstFocusedChild();
            if ((!grid[x][y].isRepeatable()) || (!ob.isGem()))
            {
              for (int y2 = y + 1; (y2 >= 0) && (y2 < GameState.getInstance().rows); y2++)
              {
                if ((grid[x][y2] != null) && (!grid[x][y2].isReady()))
                {
                  if (!grid[x][y2].hasCollidingChild())
                  {
                    grid[x][y].removeObject(ob);
                    grid[x][y2].addObject(ob);
                    ob.moveToGrid(x, y2);
                    done = false;
                  }
                  break;
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * A moving child in the last present cell of its column leaves the grid through addToPieces and
   * sets boardDirty, so another match pass follows. After any such removal the pieces fall again
   * and this method recurses until nothing more leaves.
   */
  private void settleBottom()
  {
    boolean needsRefall = false;
    
    boolean done = false;
    while (!done)
    {
      done = true;
      for (int y = 0; y < GameState.getInstance().rows; y++) {
        for (int x = 0; x < GameState.getInstance().columns; x++) {
          boolean canRemove = true;
          if ((grid[x][y] != null) && (grid[x][y].hasMovingChild()))
          {
            FramedSprite ob = grid[x][y].firstMovingChild();
            for (int y2 = y + 1; y2 < GameState.getInstance().rows; y2++) {
              if (grid[x][y2] != null) {
                canRemove = false;
              }
            }
            if (canRemove)
            {
              addToPieces(ob);
              this.boardDirty = true;
              done = false;
              needsRefall = true;
            }
          }
        }
      }
    }
    if (needsRefall)
    {
      fallDown();
      settleBottom();
    }
  }

  /**
   * Refills each column: a cell without a colliding child is filled when every colliding child at
   * smaller y in that column sits in a ready cell; a cell that is not ready blocks everything
   * below it.
   */
  private void spawnNewPieces()
  {
    ArrayList<ArrayList<Range>> buckets = new ArrayList();
    for (int x = 0; x < GameState.getInstance().columns; x++)
    {
      buckets.add(new ArrayList<Range>());
      for (int y = 0; y < GameState.getInstance().rows; y++) {
        if ((grid[x][y] != null) && (!grid[x][y].hasCollidingChild()))
        {
          boolean canAdd = true;
          for (int y2 = y; y2 >= 0; y2--) {
            if ((grid[x][y2] != null) && (grid[x][y2].hasCollidingChild()))
            {
              canAdd = grid[x][y2].isReady();
              if (!canAdd) {
                break;
              }
            }
          }
          if (canAdd) {
            buckets.get(x).add(new Range(x, y));
          }
        }
      }
    }
    // New pieces are placed after all buckets are built, so filling one cell cannot change which
    // cells of the same pass qualify.
    for (int i = 0; i < buckets.size(); i++)
    {
      ArrayList<Range> tmp = buckets.get(i);
      for (int j = 0; j < tmp.size(); j++)
      {
        int x = tmp.get(j).low;
        int y = tmp.get(j).high;
        if (grid[x][y].hasCollidingChild())
        {
          System.out.println("Generate At Collide");
        }
        else
        {
          // new pieces start above the board, stacked by their order in the column
          float generateY = -GameState.getInstance().cellSize * (tmp.size() - j);
          EffectActor newPiece = null;
          // Free mode, or the randomSpawnChance roll, picks a type no neighbour holds; the other
          // path uses the weights alone.
          if ((freeMode) || (Math.random() < this.randomSpawnChance))
          {
            int rndType = pickRandomTypeAvoiding(x, y);
            newPiece = spawnPieceOfType(x, y, rndType);
          }
          else
          {
            newPiece = spawnRandomPiece(x, y);
          }
          if (newPiece != null)
          {
            // Example: three new cells in a column start at -3, -2 and -1 cell sizes, the smallest
            // y highest, and then move into place.
            newPiece.setLocalY(generateY);
            newPiece.startMoving();
          }
        }
      }
    }
  }

  /**
   * Calls clearTapLock on every present cell after a cascade step.
   */
  private void updateCells()
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if (grid[x][y] != null) {
          grid[x][y].clearTapLock();
        }
      }
    }
  }

  /**
   * Counts down only while no hint shows and no piece is selected; at zero it restarts at 700 and
   * shows a hint. Example: with deltaScale at 1 the hint appears after 700 frames.
   */
  private void updateTimer()
  {
    if (!this.timerEnabled) {
      return;
    }
    if ((this.hintPiece == null) && (this.selectedPiece == null))
    {
      if (this.turnTimeLeft > 0) {
        this.turnTimeLeft -= Globals.deltaScale;
      }
      if (this.turnTimeLeft <= 0)
      {
        this.turnTimeLeft = 700;
        showHint();
      }
    }
  }

  /**
   * Stops the hint bobbing and restarts the idle countdown, so any tap or swap delays the next
   * hint.
   */
  private void clearHint()
  {
    if (this.hintPiece != null)
    {
      this.hintPiece.setBobbing(false);
      this.hintPiece = null;
    }
    this.turnTimeLeft = 700;
  }

  /**
   * Collects every run of three or more from collectRowRun, starting at y up to rows minus 3,
   * without duplicates. Example: a run of four at y 0 to 3 is found from y 0 and again as a run of
   * three from y 1, which adds nothing new.
   */
  protected ArrayList<EffectActor> findHorizontalMatches()
  {
    ArrayList<EffectActor> matches = new ArrayList();
    for (int x = 0; x < GameState.getInstance().columns; x++) {
      for (int y = 0; y < GameState.getInstance().rows - 2; y++)
      {
        ArrayList<EffectActor> removedCells = collectRowRun(x, y);
        if (removedCells.size() >= 3) {
          for (int k = 0; k < removedCells.size(); k++) {
            if (!matches.contains(removedCells.get(k))) {
              matches.add(removedCells.get(k));
            }
          }
        }
      }
    }
    return matches;
  }

  /**
   * Same as findHorizontalMatches using collectColumnRun, with starts at x up to columns minus 3.
   */
  protected ArrayList<EffectActor> findVerticalMatches()
  {
    ArrayList<EffectActor> matches = new ArrayList();
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns - 2; x++) {
        ArrayList<EffectActor> removedCells = collectColumnRun(x, y);
        if (removedCells.size() >= 3) {
          for (int k = 0; k < removedCells.size(); k++) {
            if (!matches.contains(removedCells.get(k))) {
              matches.add(removedCells.get(k));
            }
          }
        }
      }
    }
    return matches;
  }

  /**
   * Adds every triggered piece that was not just made; this is how boosters, swap combos and the
   * end bonus feed pieces into a match pass.
   */
  private void collectDropping(ArrayList<EffectActor> matches)
  {
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if ((grid[x][y] != null) && (grid[x][y].hasEffectChild()) && (grid[x][y].findEffectChild().isTriggered()) && (!grid[x][y].findEffectChild().isJustMade())) {
          matches.add(grid[x][y].findEffectChild());
        }
      }
    }
  }

  /**
   * Resolves a drag once it ends or moves 0.8 cell sizes. Movement under half the piece width on
   * both axes returns without clearing the selection; otherwise the larger axis picks the
   * neighbour, and the swap needs that cell to be interactive with a swappable child. Example:
   * cellSize 100, width 100, drag (-60, 20) is about 63 long, so nothing happens until release,
   * when 60 exceeds 50 and the left neighbour is tried.
   */
  private void handleDrag()
  {
    if (this.selectedPiece == null) {
      return;
    }
    float dX = this.selectedPiece.getDeltaX();
    float dY = this.selectedPiece.getDeltaY();
    float totalMovement = (float)Math.sqrt(dX * dX + dY * dY);
    if ((this.selectedPiece.checkDragEnded()) || (totalMovement >= GameState.getInstance().cellSize * 0.8F))
    {
      TouchHelper.clearTouch();
      int entryX = this.selectedPiece.getGridX();
      int entryY = this.selectedPiece.getGridY();
      ActorGroup loc = null;
      if ((!(Math.abs(dX) >= this.selectedPiece.getWidth() / 2.0F)) && (!(Math.abs(dY) >= this.selectedPiece.getWidth() / 2.0F))) {
        return;
      }
      if (Math.abs(dX) > Math.abs(dY))
      {
        if ((dX < 0) && (entryX > 0)) {
          loc = grid[(entryX - 1)][entryY];
        }
        if ((dX > 0) && (entryX < GameState.getInstance().columns - 1)) {
          loc = grid[(entryX + 1)][entryY];
        }
      }
      else
      {
        if ((dY < 0) && (entryY > 0)) {
          loc = grid[entryX][(entryY - 1)];
        }
        if ((dY > 0) && (entryY < GameState.getInstance().rows - 1)) {
          loc = grid[entryX][(entryY + 1)];
        }
      }
      if ((loc != null) && (loc.hasSwappableChild()) && (loc.isInteractive())) {
        onPieceDropped(this.selectedPiece, loc.firstSwappableChild());
      }
      clearSelection();
    }
  }

  /**
   * On a tap, acts on the first cell whose swappable child was pressed. Booster 0 triggers a gem
   * at once, and booster 2 turns a non-special gem into subtype 3 and triggers it, each spending
   * the booster. Otherwise a first tap selects and starts a drag, and a tap on a different piece
   * requests a swap; booster 1 goes through that swap path.
   */
  private void handleTouchInput()
  {
    if (!TouchHelper.isTapped()) {
      return;
    }
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++)
      {
        if ((grid[x][y] == null) || (!grid[x][y].hasSwappableChild()) || (!grid[x][y].firstSwappableChild().isPressedInside())) {
          continue;
        }
        clearHint();
        FramedSprite ob = grid[x][y].firstSwappableChild();
        if ((this.powerupActive) && (ob.isGem()))
        {
          EffectActor mo = (EffectActor)ob;
          if (this.powerupType == 0)
          {
            AudioManager.playSound(AudioManager.treasureSound);
            consumeAndClear(mo);
            cancelPowerup();
            return;
          }
          if ((this.powerupType == 2) && (!mo.isSpecial()))
          {
            AudioManager.playSound(AudioManager.treasureSound);
            mo.makeSpecial(3);
            consumeAndClear(mo);
            cancelPowerup();
            return;
          }
        }
        // A non-interactive cell ends the tap without selecting anything.
        if (!grid[x][y].isInteractive()) {
          return;
        }
        if (this.selectedPiece == null)
        {
          selectPiece(ob);
          ob.setFlipped(true);
          ob.startDrag();
        }
        else
        {
          if (this.selectedPiece != ob) {
            onPieceDropped(this.selectedPiece, ob);
          }
          clearSelection();
          TouchHelper.clearTouch();
        }
        return;
      }
    }
  }

  /**
   * Turns a random effect piece in an interactive cell that has a matching swap into subtype 4.
   */
  private void createBombAtRandom()
  {
    ArrayList<ActorGroup> options = new ArrayList();
    for (int x = 0; x < GameState.getInstance().columns; x++) {
      for (int y = 0; y < GameState.getInstance().rows; y++) {
        if ((grid[x][y] != null) && (grid[x][y].isInteractive()) && (grid[x][y].hasEffectChild())) {
          if ((wouldMatchAfterSwap(x, y, 0, 1)) || (wouldMatchAfterSwap(x, y, 0, -1)) || (wouldMatchAfterSwap(x, y, 1, 0)) || (wouldMatchAfterSwap(x, y, -1, 0))) {
            options.add(grid[x][y]);
          }
        }
      }
    }
    ActorGroup randGroup = options.get((int)Math.floor(Math.random() * options.size()));
    randGroup.findEffectChild().makeSpecial(4);
  }

  /**
   * In Display.debugMode sets slot 1, the slot consumeMove spends, to one remaining.
   */
  private void applyTutorialBoost()
  {
    if (Display.debugMode) {
      this.levelData.findSlot(1).setRemaining(1);
    }
  }

  private void initBackground()
  {
    SpriteActor background = new SpriteActor(LevelLoader.getBackground());
    addChild(background);
  }

  protected abstract void setupHud();

  private void initTileWeights()
  {
    this.tileWeights = new int[GameState.slotCount];
    for (int i = 0; i < this.tileWeights.length; i++) {
      this.tileWeights[i] = 1;
    }
  }

  /**
   * Sets up a level from its text: weights, parsing, goal counts and the subclass hook, then fills
   * the board, clearing and refilling until some swap matches, and caches the cell backgrounds. It
   * relies on the constructor having built the layers and grid.
   */
  protected void startLevel(String level)
  {
    initTileWeights();
    loadLevel(level);
    refreshCounters();
    onSetupFinished();
    while (true)
    {
      fillBoardRandomly();
      if (hasPossibleMoves()) {
        break;
      }
      dropPieces();
    }
    buildGridCache();
  }

  /**
   * Hook run after parsing and before the board is filled.
   */
  protected void onSetupFinished() {}

  private void initGridSize()
  {
    setGridSize(9, 9);
  }

  // level string: alternating key and value separated by ':'
  protected void loadLevel(String levelData)
  {
    // Rebuilds the slot list from key and value pairs. Key 0 sets a custom score capped at 50000
    // with star ratios 1.25 and 1.5, key 4 adds slot 1 with the given count, and key 3 reads a
    // layout of rows times columns characters, y major; other keys are skipped. Example:
    // "4:20:0:12000" gives 20 in slot 1 and a 12000 target.
    this.levelData = new SlotList();
    String[] levelData02 = levelData.split(":");
    for (int i = 0; i < levelData02.length; i += 2)
    {
      String param = levelData02[i];
      int a;
      switch (param)
      {
      case "0": 
        int input = Integer.parseInt(levelData02[(i + 1)]);
        input = input > 50000 ? 50000 : input;
        this.customScore = true;
        this.targetScore = input;
        this.twoStarRatio = 1.25F;
        this.threeStarRatio = 1.5F;
        break;
      case "4": 
        int count = Integer.parseInt(levelData02[(i + 1)]);
        this.levelData.addSlot(new Slot(1, count));
        break;
      case "3": 
        String layout = levelData02[(i + 1)];
        ArrayList<FramedSprite> obsToAdd = new ArrayList();
        a = 0;
        for (int y = 0; y < GameState.getInstance().rows; y++) {
          for (int x = 0; x < GameState.getInstance().columns; x++)
          {
            obsToAdd.clear();
            // Characters map to placed actors: '4' and '5' stack a Chick and a FloatingBubble, '6'
            // removes the cell and leaves a hole, and any other character leaves the cell for
            // random filling.
            char targetChar = layout.charAt(y * GameState.getInstance().columns + x);
            switch (targetChar)
            {
            case 'v': 
              obsToAdd.add(new Sparrow());
              break;
            case 'o': 
            case '8': 
              obsToAdd.add(new OwlWalker(2));
              break;
            case '9': 
              obsToAdd.add(new OwlWalker(3));
              break;
            case '7': 
              obsToAdd.add(new OwlWalker(1));
              break;
            case '1': 
              obsToAdd.add(new Chick(1));
              break;
            case '2': 
              obsToAdd.add(new Chick(2));
              break;
            case '3': 
              obsToAdd.add(new FloatingBubble());
              break;
            case '4': 
              obsToAdd.add(new Chick(1));
              obsToAdd.add(new FloatingBubble());
              break;
            case '5': 
              obsToAdd.add(new Chick(2));
              obsToAdd.add(new FloatingBubble());
              break;
            case '6': 
              this.objectLayer.removeChild(this.grid[x][y]);
              this.grid[x][y] = null;
            }
            for (int k = 0; k < obsToAdd.size(); k++)
            {
              addPieceAt(obsToAdd.get(k), x, y);
              a++;
            }
          }
        }
        // Slot 0 counts every actor the layout placed, stacked ones included; with none it is not
        // added.
        if (a > 0) {
          this.levelData.addSlot(new Slot(0, a));
        }
        break;
      }
    }
    if (!this.levelData.hasSlot(1)) {
      this.levelData.createSlot(1, 30);
    }
    // Without a custom score the target is 1000 per move, with star thresholds of 1500 and 2500
    // per move. Example: 30 moves give 30000, 45000 and 75000.
    if (!this.customScore)
    {
      int points = this.levelData.getRemainingOf(1);
      this.targetScore = (points * 1000);
      this.twoStarRatio = ((float)(points * 1500) / this.targetScore);
      this.threeStarRatio = ((float)(points * 2500) / this.targetScore);
    }
  }

  /**
   * Cell size and offsets are set first because rebuildGrid places cells and sizes the board
   * background from them.
   */
  private void setGridSize(int xCount, int yCount)
  {
    GameState.getInstance().columns = xCount;
    GameState.getInstance().rows = yCount;
    configureCellSize();
    rebuildGrid();
  }

  /**
   * Applies and clears each of the two pre-level boosters GameProgress reports active: 0 adds six
   * to slot 1, and 1 turns a piece with a matching swap into subtype 4.
   */
  protected void handleBoosterKeys()
  {
    for (int i = 0; i < 2; i++)
    {
      if (!GameProgress.getInstance().isBoosterActive(i)) {
        continue;
      }
      GameProgress.getInstance().clearBooster(i);
      handleBoosterUse(i);
    }
  }

  private void handleBoosterUse(int boosterType)
  {
    switch (boosterType)
    {
    case 0: 
      this.levelData.findSlot(1).addRemaining(6);
      break;
    case 1: 
      createBombAtRandom();
    }
  }

  /**
   * Sizes cells to fit between a top banner fitted to 1 by 0.3 and a bottom bar fitted to 1 by
   * 0.22 and then cut to three quarters height. The size starts at 99% of the width over columns
   * and shrinks if the board is taller than the free height; margins centre it. Example: width
   * 1080 and 9 columns give 118.8, and with 900 free height and 9 rows it shrinks to 100.
   */
  private void configureCellSize()
  {
    Balance.boardHeightShare = 0.55F;
    Balance.soundVolume = 0.625F;
    SceneActor topPanel = new SceneActor();
    topPanel.setRegion(UiRegions.menuBanner);
    topPanel.fitWithin(1.0F, 0.3F);
    SceneActor bottomBar = new SceneActor();
    bottomBar.setRegion(UiRegions.menuBackdrop);
    bottomBar.fitWithin(1.0F, 0.22F);
    bottomBar.setHeight(bottomBar.getHeight() * 0.75F);
    float freeY = Globals.screenHeight - (bottomBar.getHeight() + topPanel.getHeight());
    Balance.boardHeightShare = (freeY / Globals.screenHeight);
    GameState.getInstance().cellSize = (Globals.screenWidth * 0.99F / GameState.getInstance().columns);
    if (GameState.getInstance().cellSize * GameState.getInstance().rows > Globals.screenHeight * Balance.boardHeightShare) {
      GameState.getInstance().cellSize = (Globals.screenHeight * Balance.boardHeightShare / GameState.getInstance().rows);
    }
    float marginY = (freeY - GameState.getInstance().cellSize * GameState.getInstance().rows) / 2.0F;
    float boardWidth = Globals.screenWidth * 1.0F;
    float marginX = (boardWidth - GameState.getInstance().cellSize * GameState.getInstance().columns) / 2.0F;
    // Equals marginX, since the board width is the full screen width.
    GameState.getInstance().gridOffsetX = (Globals.screenWidth - boardWidth + marginX);
    GameState.getInstance().gridOffsetY = (topPanel.getHeight() + marginY);
  }

  protected void setTimerEnabled(boolean isEnabled)
  {
    this.timerEnabled = isEnabled;
  }

  protected void setSelectionEnabled(boolean isEnabled)
  {
    this.selectionEnabled = isEnabled;
  }

  /**
   * Builds the HUD panel on the shared tracker and slot list and shows the three star thresholds.
   * Example: target 30000 with ratios 1.5 and 2.5 shows 30000, 45000 and 75000.
   */
  protected void createTouchController()
  {
    this.controller = new GamePanel(this, objectiveTracker, levelData);
    GamePanel gameController = (GamePanel)this.controller;
    gameController.showTargetScore(this.targetScore, (int)(this.targetScore * this.twoStarRatio), (int)(this.targetScore * this.threeStarRatio));
    this.uiLayer.addChild((SceneActor)this.controller);
  }

  /**
   * Resets the tracker and adds one for each cell holding a child of each type from 2 to 8; the
   * return value sums countOtherChildren over all cells. Example: a cell with children of types 3
   * and 5 adds one to each.
   */
  private int countAndRebuildCache()
  {
    this.objectiveTracker.resetAll();
    int count = 0;
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        if (grid[x][y] != null)
        {
          for (int i = 2; i <= 8; i++) {
            if (grid[x][y].hasChildOfType(i)) {
              this.objectiveTracker.addProgress(i, 1);
            }
          }
          count += grid[x][y].countOtherChildren();
        }
      }
    }
    return count;
  }

  /**
   * Copies each type's count from slot 2 into the tracker's bonus values when that slot exists.
   */
  private void applyLevelCounters()
  {
    if (levelData.hasSlot(2)) {
      for (int i = 0; i < GameState.slotCount; i++) {
        objectiveTracker.setBonusValue(i, levelData.findSlot(2).getCount(i));
      }
    }
  }

  /**
   * The addChild order fixes how the object layer, which holds the background layer, stacks
   * against the effect and UI layers.
   */
  private void initObjectLayers()
  {
    this.objectLayer = new SceneActor();
    addChild(this.objectLayer);
    this.objectLayer.resetSizeToDefault();
    this.backgroundLayer = new SceneActor();
    this.objectLayer.addChild(this.backgroundLayer);
    this.backgroundLayer.resetSizeToUnit();
    this.effectLayer = new SceneActor();
    addChild(this.effectLayer);
    this.effectLayer.resetSizeToDefault();
    this.uiLayer = new SceneActor();
    addChild(this.uiLayer);
    this.uiLayer.resetSizeToDefault();
  }

  /**
   * Replaces every cell: old cells and the board background are detached, a fresh ActorGroup goes
   * to each position, and the background, 0.2 cells larger than the board and offset by 0.1 cell,
   * goes behind them. Example: 9 by 9 at cellSize 100 gives a 920 square placed 10 left of and
   * above the grid offset.
   */
  private void rebuildGrid()
  {
    if (this.grid != null) {
      for (int x = 0; x < this.grid.length; x++) {
        for (int y = 0; y < this.grid[x].length; y++) {
          this.objectLayer.removeChild(this.grid[x][y]);
        }
      }
      this.objectLayer.removeChild(this.boardBackground);
    }
    this.grid = new ActorGroup[GameState.getInstance().columns][GameState.getInstance().rows];
    for (int x = 0; x < GameState.getInstance().columns; x++) {
      for (int y = 0; y < GameState.getInstance().rows; y++)
      {
        this.grid[x][y] = new ActorGroup();
        this.objectLayer.addChild(this.grid[x][y]);
        this.grid[x][y].placeAt(x, y);
      }
    }
    this.boardBackground = new SceneActor(UiRegions.boardPanel);
    this.boardBackground.setSize(GameState.getInstance().cellSize * (GameState.getInstance().columns + 0.2F), GameState.getInstance().cellSize * (GameState.getInstance().rows + 0.2F));
    this.objectLayer.addBackChild(this.boardBackground);
    this.boardBackground.setLocalPosition(GameState.getInstance().gridOffsetX - GameState.getInstance().cellSize * 0.1F, GameState.getInstance().gridOffsetY - GameState.getInstance().cellSize * 0.1F);
  }

  /**
   * Draws one badge region per present cell into a single cached actor placed first in the object
   * layer, so holes show no tile; it has to run after the layout sets holes.
   */
  protected void buildGridCache()
  {
    if (this.gridCache != null) {
      this.objectLayer.removeChild(this.gridCache);
    }
    this.gridCache = new CachedSpriteActor();
    this.gridCache.clearCache();
    for (int x = 0; x < GameState.getInstance().columns; x++) {
      for (int y = 0; y < GameState.getInstance().rows; y++) {
        if (this.grid[x][y] != null) {
          this.gridCache.addRegion(UiRegions.badgeA, this.grid[x][y].getAbsoluteX(), this.grid[x][y].getAbsoluteY(), this.grid[x][y].getWidth(), this.grid[x][y].getHeight());
        }
      }
    }
    this.gridCache.endCache();
    this.objectLayer.addChildFirst(this.gridCache);
    System.out.println("GRID CACHE INITIALIZED " + GameState.getInstance().columns + " " + GameState.getInstance().rows);
  }

  /**
   * Layers come before the grid because rebuildGrid adds cells to the object layer. setupLevel and
   * setupHud run as subclass overrides before the subclass's own field initializers, so overrides
   * must not rely on them. The controller comes last so it sees the level data and target they
   * set.
   */
  public GridGame()
  {
    initBackground();
    initObjectLayers();
    initGridSize();
    setupLevel();
    setupHud();
    createTouchController();
    applyTutorialBoost();
  }

  /**
   * Tries cells in random order and takes the first with a matching swap, checking +x, -x, +y and
   * -y. It then swaps in the grid to see which piece lands in a run, puts that piece first and its
   * partner second, and swaps back. Returns null when no swap matches.
   */
  protected FramedSprite[] findHintPair()
  {
    FramedSprite[] spriteHint = new FramedSprite[2];
    ArrayList<Tally> locs = new ArrayList();
    for (int y = 0; y < GameState.getInstance().rows; y++) {
      for (int x = 0; x < GameState.getInstance().columns; x++) {
        locs.add(new Tally(x, y));
      }
    }
    while (locs.size() > 0)
    {
      int rnd = (int)Math.floor(Math.random() * locs.size());
      Tally tal = locs.get(rnd);
      locs.remove(rnd);
      int x = tal.getId();
      int y = tal.getCount();
      int x2 = x;
      int y2 = y;
      boolean swapped = false;
      if (wouldMatchAfterSwap(x, y, 1, 0))
      {
        x2 = x + 1;
        swapped = true;
      }
      else if (wouldMatchAfterSwap(x, y, -1, 0))
      {
        x2 = x - 1;
        swapped = true;
      }
      else if (wouldMatchAfterSwap(x, y, 0, 1))
      {
        y2 = y + 1;
        swapped = true;
      }
      else if (wouldMatchAfterSwap(x, y, 0, -1))
      {
        y2 = y - 1;
        swapped = true;
      }
      if (swapped)
      {
        swapCells(x, y, x2, y2);
        ArrayList<EffectActor> removed = new ArrayList();
        removed.addAll(findVerticalMatches());
        removed.addAll(findHorizontalMatches());
        if ((grid[x][y].hasEffectChild()) && (removed.contains(grid[x][y].findEffectChild())))
        {
          spriteHint[0] = grid[x][y].findEffectChild();
          spriteHint[1] = grid[x2][y2].firstSwappableChild();
        }
        // If both pieces join runs, the one now at (x2,y2), which came from (x,y), takes the first
        // slot because it is checked last.
        if (removed.contains(grid[x2][y2].findEffectChild()))
        {
          spriteHint[0] = grid[x2][y2].findEffectChild();
          spriteHint[1] = grid[x][y].firstSwappableChild();
        }
        swapCells(x, y, x2, y2);
        return spriteHint;
      }
    }
    return null;
  }

  /**
   * Example: target 30000 with ratios 1.5 and 2.5 gives two stars at 45000 and three at 75000.
   */
  protected int computeStars()
  {
    System.out.println("SCORE: " + this.score);
    System.out.println("SCORE 3: " + this.threeStarRatio);
    System.out.println("SCORE 2: " + this.twoStarRatio);
    System.out.println("SCORE 1: " + this.targetScore);
    if (this.score >= this.targetScore * this.threeStarRatio) {
      return 3;
    }
    if (this.score >= this.targetScore * this.twoStarRatio) {
      return 2;
    }
    return 1;
  }

  /**
   * Counts each move in retryCount and spends one from slot 1 when that slot exists.
   */
  protected void consumeMove()
  {
    this.retryCount += 1;
    if (this.levelData.hasSlot(1)) {
      this.levelData.findSlot(1).spendRemaining(1);
    }
  }

  protected abstract void onLevelWon();

  protected abstract void onLevelLost();
}
