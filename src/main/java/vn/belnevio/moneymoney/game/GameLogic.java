/*
 * Runs a coin-matching game on a grid of pooled coins. init sizes the grid to the virtual screen,
 * fills the lowest four rows and starts a timer that pushes a new row in at the bottom every 1.5
 * seconds. The matrix array holds each cell's pool key, and position holds each cell's resting
 * point. Every move rewrites both arrays, then gives the coin new limits and velocity so it
 * animates to its cell. processTouchCoin clears a same-colour group, lets columns settle and may
 * fire a bag effect. When the top row fills, a ten-second countdown and a repeating left shift
 * start; if the top row is still full when the countdown ends, the game ends and the high score is
 * saved.
 */
package vn.belnevio.moneymoney.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vn.belnevio.moneymoney.customviewport.MultipleVirtualViewportBuilder;
import vn.belnevio.moneymoney.customviewport.VirtualViewport;
import vn.belnevio.moneymoney.object.Close;
import vn.belnevio.moneymoney.object.Matrix;
import vn.belnevio.moneymoney.object.ProgressBar;
import vn.belnevio.moneymoney.object.Restart;
import vn.belnevio.moneymoney.object.Volume;
import vn.belnevio.moneymoney.screens.DirectedGame;
import vn.belnevio.moneymoney.util.AudioManager;
import vn.belnevio.moneymoney.util.Constants;
import vn.belnevio.moneymoney.util.GamePreferences;
import vn.belnevio.moneymoney.util.PoolManager;

public class GameLogic extends DirectedGame implements InputProcessor {
	/**
	 * Lazily created by getInstance; dispose and backPress set it back to null so the next call
	 * builds a fresh game.
	 */
	private static GameLogic instance = null;

	private MultipleVirtualViewportBuilder multipleVirtualViewportBuilder;
	private VirtualViewport virtualViewport = null;
	private float SCREEN_WIDTH = 0;
	private float SCREEN_HEIGHT = 0;

	/**
	 * Receives input every frame while the game runs: this class, the close, volume and restart
	 * buttons, then one entry per live coin.
	 */
	InputMultiplexer multiplexer = new InputMultiplexer();
	float w = 0;
	float h = 0;
	int numCoinInRow = 0;
	float coinW = 0;
	float coinH = 0;
	int numOfRow = 0;
	double offset = 0;
	float startX = 0;
	/**
	 * Pool key of the coin in each cell, indexed [row][column]; null marks an empty cell. Row 0 is
	 * the bottom row and numOfRow - 1 is the top row, which checkFinish watches.
	 */
	String matrix[][];
	/**
	 * Resting point of each cell, fixed by init; coins are given these as targets, so the array is
	 * never rewritten during play.
	 */
	Vector2 position[][];
	ProgressBar countDownBar;
	Volume volume = new Volume();
	Close close = new Close();
	Restart restart;
	boolean finish = false;
	long score = 0;
	long hightScore;
	/**
	 * countTrunk grows each time a bag triggers trunk, mixCoin or swap, which makes those effects
	 * rarer. countRandomSame grows every tenth addMoreCoin call, which makes same-colour
	 * neighbours in new rows rarer. countAddMore counts addMoreCoin calls.
	 */
	int countTrunk = 0, countRandomSame, countAddMore;

	Task taskCountDown, taskAddCoin, taskRunLeft;
	/**
	 * Counts key presses for the press-twice-to-exit rule in keyDown; a timer resets it three
	 * seconds after a first press.
	 */
	int doubleTouch = 0;

	private GameLogic() {
		init();
	}

	public static synchronized GameLogic getInstance() {
		if (instance == null) {
			instance = new GameLogic();
		}
		return instance;
	}

	private void init() {
		multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(Constants.MIN_SCENE_WIDTH, Constants.MIN_SCENE_HEIGHT, Constants.MAX_SCENE_WIDTH, Constants.MAX_SCENE_HEIGHT);
		// The viewport is centred on the origin, so every x and y below runs from minus half to
		// plus half of SCREEN_WIDTH and SCREEN_HEIGHT.
		virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		SCREEN_WIDTH = virtualViewport.getVirtualWidth();
		SCREEN_HEIGHT = virtualViewport.getVirtualHeight();
		GamePreferences.instance.load();
		hightScore = GamePreferences.instance.hightScore;
		countDownBar = new ProgressBar();
		restart = new Restart();
		countRandomSame = 0;
		countAddMore = 0;
		score = 0;
		// Places the volume button near the top-left corner and the close button near the
		// top-right, inset by the height or width of their textures.
		volume.position.x = -SCREEN_WIDTH / 2 + 20;
		volume.position.y = SCREEN_HEIGHT / 2 - Stores.getInstance().getObjectStores().get(Constants.VOICEON).getRegionHeight() - 15;
		// Clearing first matters because restart calls init again; without it, processors from the
		// previous game would still receive input.
		multiplexer.clear();
		multiplexer.addProcessor(this);
		close.position.x = SCREEN_WIDTH / 2 - Stores.getInstance().getObjectStores().get(Constants.EXIT).getRegionWidth() - 20;
		close.position.y = SCREEN_HEIGHT / 2 - Stores.getInstance().getObjectStores().get(Constants.EXIT).getRegionHeight() - 15;
		multiplexer.addProcessor(close);
		multiplexer.addProcessor(volume);
		multiplexer.addProcessor(restart);

		coinW = Stores.getInstance().getCoinWidth();
		coinH = Stores.getInstance().getCoinHeight();
		w = SCREEN_WIDTH;
		h = SCREEN_HEIGHT;
		// Fits as many whole coins as possible across the screen and centres the leftover.
		// Example: w 480 and coinW 70 give 6 coins, 420 wide, offset 30 and startX -210. With h
		// 800 and coinH 70, numOfRow is floor(11.43 × 0.85) = 9.
		numCoinInRow = (int) Math.floor(w / coinW);
		offset = (w - (numCoinInRow * coinW)) / 2;
		startX = (float) ((-w / 2) + offset);
		numOfRow = (int) Math.floor((h / coinH) * 0.85);
		matrix = new String[numOfRow][numCoinInRow];
		position = new Vector2[numOfRow][numCoinInRow];
		// countX and countY track the column and row being placed. countRow starts at numOfRow and
		// drops by one per row, so lower rows start further below the screen.
		int countX = 0, countY = 0, countRow = numOfRow;
		for (int i = 0; i < numOfRow; i++) {
			for (int j = 0; j < numCoinInRow; j++) {
				Random random = new Random();
				// Each start cell is a bag with chance 1 in 25; otherwise it is red, blue or green
				// with equal chance.
				if ((random.nextInt(25) + 1) == 1) {
					matrix[i][j] = PoolManager.getInstance().getBagCoin().getKey();
				} else {
					int rand = random.nextInt(3) + 1;
					switch (rand) {
					case 1:
						matrix[i][j] = PoolManager.getInstance().getRedCoin().getKey();
						break;
					case 2:
						matrix[i][j] = PoolManager.getInstance().getBlueCoin().getKey();
						break;
					case 3:
						matrix[i][j] = PoolManager.getInstance().getGreenCoin().getKey();
						break;
					default:
						break;
					}
				}
				// countX reaches numCoinInRow only on the first cell of the next row, so the wrap
				// to a new row happens here, before the cell is placed.
				if (countX == numCoinInRow) {
					countX = 0;
					countY++;
					countRow--;
				}
				if (PoolManager.getInstance().getCoinByKey(matrix[i][j]) == null) {
					continue;
				}
				// Only rows 0 to 3 get a live coin. It starts below the screen and rises toward
				// its cell's y, and its speed grows with height. Example: with 9 rows, row 0
				// starts with countRow 9 and speed 800 - 108 = 692. Higher rows are set to null
				// but still get a resting point.
				if (i <= 3) {
					multiplexer.addProcessor(PoolManager.getInstance().getCoinByKey(matrix[i][j]));
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).position.x = startX + (countX * coinW);
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).position.y = -(h / 2) - 10 - countRow * coinH;
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).setLimitY(-(h / 2) + countY * coinH);
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).updateVelocity(new Vector2(0, 800 - (countRow * 12)), new Vector2(0, 800));
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixX(i);
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixY(j);
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).setAddMore(true);
				} else {
					matrix[i][j] = null;
				}
				position[i][j] = new Vector2(startX + (countX * coinW), -(h / 2) + countY * coinH);
				countX++;
			}
		}
		taskAddCoin = new Task() {

			@Override
			public void run() {
				// New rows are only pushed while the top row is empty. Pushing moves every column
				// up one cell, so the left shift is cancelled first to keep it from moving coins
				// at the same time.
				if (!checkFinish() && !finish) {
					if (taskRunLeft != null && taskRunLeft.isScheduled()) {
						taskRunLeft.cancel();
					}
					// When the tallest column is under four coins, two rows are pushed per tick to
					// fill a sparse board faster.
					if (getMaxLine() >= 4) {
						addMoreCoin(true);
					} else {
						addMoreCoin(true);
						addMoreCoin(true);
					}
				}
			}
		};
		// First push after 3 seconds, then one every 1.5 seconds, until the game-over task or
		// backPress cancels it.
		Timer.schedule(taskAddCoin, 3f, 1.5f);
	}

	public void update(float deltaTime) {
		if (!finish) {
			// Set each frame, so a multiplexer rebuilt by game over or restart takes effect
			// without a separate call.
			Gdx.input.setInputProcessor(multiplexer);
			if (!PoolManager.getInstance().isEmpty()) {
				for (int i = 0; i < numOfRow; i++) {
					for (int j = 0; j < numCoinInRow; j++) {
						if (matrix[i][j] != null) {
							PoolManager.getInstance().getCoinByKey(matrix[i][j]).update(deltaTime);
						}
					}
				}
			}
			countDownBar.update(deltaTime);
		}
		// If the top row has emptied, the game is no longer near its end. The countdown bar is
		// reset, and the pending game-over task and the left shift are both cancelled, so clearing
		// the top row in time saves the game.
		if (!checkFinish()) {
			countDownBar.init();
			if (taskCountDown != null && taskCountDown.isScheduled()) {
				taskCountDown.cancel();
			}
			if (taskRunLeft != null && taskRunLeft.isScheduled()) {
				taskRunLeft.cancel();
			}
		}
	}

	/**
	 * Coins and the countdown bar are drawn only while the game runs. The buttons and both scores
	 * are always drawn, so the final score stays visible after game over.
	 */
	public void render(SpriteBatch batch) {
		if (!finish) {
			if (!PoolManager.getInstance().isEmpty()) {
				for (int i = 0; i < numOfRow; i++) {
					for (int j = 0; j < numCoinInRow; j++) {
						if (matrix[i][j] != null) {
							PoolManager.getInstance().getCoinByKey(matrix[i][j]).render(batch);
						}
					}
				}
			}
			countDownBar.render(batch);
		}
		volume.render(batch);
		close.render(batch);
		Stores.getInstance().getFont().getDefaultSmall().setColor(1, 1, 1, 1);
		// The current score is drawn in white with the high score in yellow just above it, both
		// near the top centre.
		Stores.getInstance().getFont().getDefaultSmall().draw(batch, String.valueOf(score), -10, SCREEN_HEIGHT / 2 - 45);
		Stores.getInstance().getFont().getDefaultSmall().setColor(1, 1, 0, 1);
		Stores.getInstance().getFont().getDefaultSmall().draw(batch, String.valueOf(hightScore), -10, SCREEN_HEIGHT / 2 - 10);
		restart.render(batch);
	}

	/**
	 * Collects the group of cells linked to the touched cell. A neighbour joins if it has the same
	 * colour as the cell being expanded or if it is a bag. Because a bag's own colour is compared
	 * against its neighbours, growth continues through a bag only into other bags.
	 */
	public void processTouchCoin(int matrixX, int matrixY) {
		Set<Matrix> arounds = new CopyOnWriteArraySet<Matrix>();
		arounds.add(new Matrix(matrixX, matrixY));
		int countAround = 0;
		boolean hasBag = false;
		// Runs pass after pass until a pass adds nothing new to the set.
		while (countAround != arounds.size()) {
			countAround = arounds.size();
			// The copy-on-write set lets the loop add cells without a
			// ConcurrentModificationException, but cells added during a pass are only visited on
			// the next pass.
			for (Matrix point : arounds) {
				// The loop flag marks a cell whose four neighbours were already checked, so each
				// cell is expanded once.
				if (point.isLoop()) {
					continue;
				}
				// row
				if (point.getY() + 1 < numCoinInRow && point.getY() + 1 >= 0 && matrix[point.getX()][point.getY()] != null
						&& matrix[point.getX()][point.getY() + 1] != null
						&& (PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY()]).getColor().equalsIgnoreCase(PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY() + 1]).getColor())
								|| PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY() + 1]).getColor().equalsIgnoreCase(Constants.BAG))) {
					arounds.add(new Matrix(point.getX(), point.getY() + 1));
				}
				if (point.getY() - 1 >= 0 && point.getY() - 1 < numCoinInRow && matrix[point.getX()][point.getY()] != null
						&& matrix[point.getX()][point.getY() - 1] != null
						&& (PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY()]).getColor().equalsIgnoreCase(PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY() - 1]).getColor())
								|| PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY() - 1]).getColor().equalsIgnoreCase(Constants.BAG))) {
					arounds.add(new Matrix(point.getX(), point.getY() - 1));
				}
				// coloumn
				if (point.getX() + 1 < numOfRow && point.getX() + 1 >= 0 && matrix[point.getX()][point.getY()] != null
						&& matrix[point.getX() + 1][point.getY()] != null
						&& (PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY()]).getColor().equalsIgnoreCase(PoolManager.getInstance().getCoinByKey(matrix[point.getX() + 1][point.getY()]).getColor())
								|| PoolManager.getInstance().getCoinByKey(matrix[point.getX() + 1][point.getY()]).getColor().equalsIgnoreCase(Constants.BAG))) {
					arounds.add(new Matrix(point.getX() + 1, point.getY()));
				}
				if (point.getX() - 1 >= 0 && point.getX() - 1 < numOfRow && matrix[point.getX()][point.getY()] != null
						&& matrix[point.getX() - 1][point.getY()] != null
						&& (PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY()]).getColor().equalsIgnoreCase(PoolManager.getInstance().getCoinByKey(matrix[point.getX() - 1][point.getY()]).getColor())
								|| PoolManager.getInstance().getCoinByKey(matrix[point.getX() - 1][point.getY()]).getColor().equalsIgnoreCase(Constants.BAG))) {
					arounds.add(new Matrix(point.getX() - 1, point.getY()));
				}
				point.setLoop(true);
			}
		}
		// Three or more cells clear. Each clearing frees the coin, stops its input, empties the
		// cell and adds one point, so a group of 4 scores 4. Groups of one or two clear nothing
		// and play the rejection sound.
		if (arounds.size() > 2) {
			for (Matrix point : arounds) {
				if (PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY()]).getColor().equalsIgnoreCase(Constants.BAG)) {
					hasBag = true;
				}
				PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY()]).free();
				multiplexer.removeProcessor(PoolManager.getInstance().getCoinByKey(matrix[point.getX()][point.getY()]));
				matrix[point.getX()][point.getY()] = null;
				score++;
			}
			if (!hasBag) {
				AudioManager.instance.play(Stores.getInstance().getSound(Constants.SOUND_YES));
			}
		} else {
			if (!hasBag) {
				AudioManager.instance.play(Stores.getInstance().getSound(Constants.SOUND_NO));
			}
		}
		// Gravity pass, scanning rows bottom-up. Each empty cell takes the nearest coin above it
		// in the same column. The coin keeps its old y and falls at 900 until it reaches its new
		// limit, so each column packs down toward row 0.
		for (int i = 0; i < numOfRow; i++) {
			for (int j = 0; j < numCoinInRow; j++) {
				if (matrix[i][j] == null) {
					for (int k = i + 1; k < numOfRow; k++) {
						if (matrix[k][j] != null) {
							matrix[i][j] = matrix[k][j];
							PoolManager.getInstance().getCoinByKey(matrix[i][j]).position.x = position[i][j].x;
							PoolManager.getInstance().getCoinByKey(matrix[i][j]).position.y = position[k][j].y;
							PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixX(i);
							PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixY(j);
							PoolManager.getInstance().getCoinByKey(matrix[i][j]).setLimitX(position[i][j].x);
							PoolManager.getInstance().getCoinByKey(matrix[i][j]).setLimitY(position[i][j].y);
							PoolManager.getInstance().getCoinByKey(matrix[i][j]).updateVelocity(new Vector2(0, -900), new Vector2(0, 900));
							matrix[k][j] = null;
							break;
						}
					}
				}
			}
		}
		// A cleared bag picks one effect. wider boards (more than 10 columns) scale the odds by 4,
		// and the range is tighter when the tallest column leaves at most one free row. Example: 6
		// columns, plenty of room, countTrunk 0 gives a draw from 1 to 10, so trunk, mixCoin and
		// swap each have a 1 in 10 chance.
		if (hasBag) {
			float randomByScreen = 1;
			if (numCoinInRow > 10) {
				randomByScreen = 4;
			}
			AudioManager.instance.play(Stores.getInstance().getSound(Constants.BAGSOUND));
			Random random = new Random();
			int randTrunk;
			if (numOfRow - getMaxLine() <= 1) {
				randTrunk = random.nextInt((int) ((5 * randomByScreen) + countTrunk)) + 1;
			} else {
				randTrunk = random.nextInt((int) ((10 * randomByScreen) + countTrunk)) + 1;
			}

			if (randTrunk == 1) {
				trunk();
			} else if (randTrunk == 2) {
				mixCoin();
			} else if (randTrunk == 3) {
				swap();
			} else if ((random.nextInt((int) (5 * randomByScreen)) + 1) == 2 && countRandomSame > 0) {
				countRandomSame--;
			} else if ((random.nextInt((int) (5 * randomByScreen)) + 1) == 3 && countTrunk > 0) {
				countTrunk--;
			} else if ((random.nextInt((int) (15 * randomByScreen)) + 1) == 3) {
				countRandomSame = 0;
				countTrunk = 0;
			} else {
				score += random.nextInt(10) + 25;
			}
		}
	}

	/**
	 * Repeats until isMoveLeft finds no empty column with a filled column to its right. Each pass
	 * moves every column that has an empty left neighbour one step left, snapping the coins there
	 * and updating their limits and matrix indices. Driven every 0.1 seconds by taskRunLeft while
	 * the top row is full.
	 */
	private void moveLeft() {
		while (isMoveLeft()) {
			for (int i = 0; i < numCoinInRow; i++) {
				if (i - 1 >= 0 && i - 1 < numCoinInRow && checkColumnEmpty(i - 1)) {
					for (int j = 0; j < numOfRow; j++) {
						if (matrix[j][i] != null) {
							matrix[j][i - 1] = matrix[j][i];
							matrix[j][i] = null;
							PoolManager.getInstance().getCoinByKey(matrix[j][i - 1]).position.x = position[j][i - 1].x;
							PoolManager.getInstance().getCoinByKey(matrix[j][i - 1]).position.y = position[j][i - 1].y;
							PoolManager.getInstance().getCoinByKey(matrix[j][i - 1]).setLimitX(position[j][i - 1].x);
							PoolManager.getInstance().getCoinByKey(matrix[j][i - 1]).setLimitY(position[j][i - 1].y);
							PoolManager.getInstance().getCoinByKey(matrix[j][i - 1]).setMatrixX(j);
							PoolManager.getInstance().getCoinByKey(matrix[j][i - 1]).setMatrixY(i - 1);
						}
					}
				}
			}
		}
	}

	/**
	 * True when some empty column has a non-empty column directly to its right. A row of empty
	 * columns on the right never counts.
	 */
	private boolean isMoveLeft() {
		for (int i = 0; i < numCoinInRow; i++) {
			if (checkColumnEmpty(i) && i + 1 < numCoinInRow && !checkColumnEmpty(i + 1)) {
				return true;
			}
		}
		return false;
	}

	private boolean checkColumnEmpty(int col) {
		for (int i = 0; i < numOfRow; i++) {
			if (matrix[i][col] != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when any cell of the top row holds a coin. This is both the trigger for the countdown
	 * and the game-over test.
	 */
	private boolean checkFinish() {
		for (int j = 0; j < numCoinInRow; j++) {
			if (matrix[numOfRow - 1][j] != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Inserts a new row at row 0. Each existing coin is aimed one row up, the new coins rise from
	 * below the screen into row 0, and then the saved copy is written back one row higher. The
	 * copy's top row is dropped, so the caller must ensure the top row is empty, which the
	 * add-coin task checks first.
	 */
	private void addMoreCoin(boolean addMoreCoin) {
		countAddMore++;
		// Every tenth call raises countRandomSame, which makes same-colour neighbours in new rows
		// rarer as the game goes on.
		if (countAddMore % 10 == 0) {
			countRandomSame++;
		}
		if (addMoreCoin) {
			String[][] temp = new String[numOfRow][numCoinInRow];
			for (int i = 0; i < numOfRow; i++) {
				for (int j = 0; j < numCoinInRow; j++) {
					if (matrix[i][j] != null) {
						temp[i][j] = matrix[i][j];
					} else {
						temp[i][j] = null;
					}

				}
			}
			for (int i = 0; i < numOfRow; i++) {
				for (int j = 0; j < numCoinInRow; j++) {
					// Coins already in the top row have no row above them, so their targets are
					// left as they are.
					if (matrix[i][j] != null && i + 1 < numOfRow) {
						PoolManager.getInstance().getCoinByKey(matrix[i][j]).setLimitY(position[i + 1][j].y);
						PoolManager.getInstance().getCoinByKey(matrix[i][j]).updateVelocity(new Vector2(0, 200), new Vector2(0, 200));
						PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixX(i + 1);
						PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixY(j);
						PoolManager.getInstance().getCoinByKey(matrix[i][j]).setAddMore(true);
					}
				}
			}
			int firstRandom = 1;
			boolean hasBag = false;
			int randBag = 0;
			float randomByScreen = 1;
			if (numCoinInRow > 10) {
				randomByScreen = 4;
			}

			for (int j = 0; j < numCoinInRow; j++) {
				int rand;
				String key = "";
				Random random = new Random();
				// At most one bag per new row. A draw of 4 makes the bag. The range is 1 to 5
				// (times 4 on wide boards) when the tallest column leaves at most one free row,
				// else 1 to 8, so a cramped board gets bags more often.
				if (!hasBag) {
					if (numOfRow - getMaxLine() <= 1) {
						randBag = random.nextInt((int) (5 * randomByScreen)) + 1;
					} else {
						randBag = random.nextInt((int) (8 * randomByScreen)) + 1;
					}
				}
				if (randBag == 4 && !hasBag) {
					key = PoolManager.getInstance().getBagCoin().getKey();
					hasBag = true;
					randBag = 0;
				} else {
					rand = random.nextInt(3) + 1;
					// A colour equal to the previous cell's is rerolled, unless a draw of 1 in
					// (countRandomSame + 1) accepts it; wide boards use countRandomSame + 4.
					// Example: on a narrow board with countRandomSame 0, the draw is always 1, so
					// repeats always stand; with countRandomSame 2, a repeat stands one time in 3.
					while (rand == firstRandom) {
						int sameRandom;
						if (numCoinInRow < 10) {
							sameRandom = random.nextInt(countRandomSame + 1) + 1;
						} else {
							sameRandom = random.nextInt(countRandomSame + 4) + 1;
						}
						if (sameRandom == 1) {
							break;
						}
						rand = random.nextInt(3) + 1;
					}
					firstRandom = rand;
					switch (rand) {
					case 1:
						key = PoolManager.getInstance().getRedCoin().getKey();
						break;
					case 2:
						key = PoolManager.getInstance().getBlueCoin().getKey();
						break;
					case 3:
						key = PoolManager.getInstance().getGreenCoin().getKey();
						break;
					default:
						break;
					}
				}

				PoolManager.getInstance().getCoinByKey(key).position.x = position[0][j].x;
				PoolManager.getInstance().getCoinByKey(key).position.y = -(h / 2) - 10 - coinH;
				PoolManager.getInstance().getCoinByKey(key).setLimitY(position[0][j].y);
				PoolManager.getInstance().getCoinByKey(key).updateVelocity(new Vector2(0, 200), new Vector2(0, 200));
				PoolManager.getInstance().getCoinByKey(key).setMatrixX(0);
				PoolManager.getInstance().getCoinByKey(key).setMatrixY(j);
				matrix[0][j] = key;
				multiplexer.addProcessor(PoolManager.getInstance().getCoinByKey(key));
				PoolManager.getInstance().getCoinByKey(key).setAddMore(true);
			}
			// Copies the saved grid one row up, so each key sits at the row its coin was just
			// aimed at.
			for (int i = 1; i < numOfRow; i++) {
				for (int j = 0; j < numCoinInRow; j++) {
					matrix[i][j] = temp[i - 1][j];
				}
			}
		}

		// Filling the top row starts a ten-second countdown and shows its bar. update cancels both
		// if the top row empties. The left shift is also started if it is not already running, to
		// free space.
		if (checkFinish()) {
			taskCountDown = new Task() {

				@Override
				public void run() {
					// Checked again on firing because the board may have changed in ten seconds.
					// On game over, the grid and coin pool are emptied, input is cut back to this
					// class and the three buttons, timers stop, and a new high score is saved and
					// then reloaded.
					if (checkFinish()) {
						for (int i = 0; i < numOfRow; i++) {
							for (int j = 0; j < numCoinInRow; j++) {
								matrix[i][j] = null;
							}
						}
						multiplexer.clear();
						multiplexer.addProcessor(GameLogic.this);
						multiplexer.addProcessor(close);
						multiplexer.addProcessor(volume);
						multiplexer.addProcessor(restart);
						finish = true;
						restart.show();
						PoolManager.getInstance().freeAll();
						taskAddCoin.cancel();
						if (taskRunLeft != null && taskRunLeft.isScheduled()) {
							taskRunLeft.cancel();
						}
						if (score > hightScore) {
							hightScore = score;
							GamePreferences.instance.hightScore = hightScore;
							GamePreferences.instance.save();
						}
						GamePreferences.instance.load();
						hightScore = GamePreferences.instance.hightScore;
						AudioManager.instance.play(Stores.getInstance().getSound(Constants.SOUNDFINISH));
						return;
					}
				}
			};
			Timer.schedule(taskCountDown, 10);
			countDownBar.showProgress(-SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 100, (int) SCREEN_WIDTH);
			if (taskRunLeft == null) {
				taskRunLeft = new Task() {
					public void run() {
						moveLeft();
					}
				};
			}
			if (!taskRunLeft.isScheduled()) {
				Timer.schedule(taskRunLeft, 0f, 0.1f);
			}
		}
	}

	/**
	 * Zeroes every counter and grid size and cancels the left shift, then reruns init, which
	 * rebuilds the grid, the buttons, the multiplexer and a new add-coin task.
	 */
	public void restart() {
		GamePreferences.instance.load();
		hightScore = GamePreferences.instance.hightScore;
		countRandomSame = 0;
		countAddMore = 0;
		w = 0;
		h = 0;
		numCoinInRow = 0;
		coinW = 0;
		coinH = 0;
		numOfRow = 0;
		offset = 0;
		startX = 0;
		finish = false;
		score = 0;
		countTrunk = 0;
		taskAddCoin = null;
		if (taskRunLeft != null && taskRunLeft.isScheduled()) {
			taskRunLeft.cancel();
		}
		taskRunLeft = null;
		init();
	}

	/**
	 * Mirrors each row left to right. The loops set records both cells of each swap so the pair is
	 * not swapped back when the scan reaches the mirror cell; a middle column on an odd width
	 * swaps with itself.
	 */
	private void swap() {
		Set<Matrix> loops = new HashSet<Matrix>();
		String temp;
		for (int i = 0; i < numOfRow; i++) {
			for (int j = 0; j < numCoinInRow; j++) {

				if (!loops.contains(new Matrix(i, j))) {
					temp = matrix[i][j];
					matrix[i][j] = matrix[i][numCoinInRow - 1 - j];
					matrix[i][numCoinInRow - 1 - j] = temp;

					if (matrix[i][j] != null) {
						PoolManager.getInstance().getCoinByKey(matrix[i][j]).position.x = position[i][j].x;
						PoolManager.getInstance().getCoinByKey(matrix[i][j]).position.y = position[i][j].y;
						PoolManager.getInstance().getCoinByKey(matrix[i][j]).setLimitY(position[i][j].y);
						PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixX(i);
						PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixY(j);
					}

					if (temp != null) {
						PoolManager.getInstance().getCoinByKey(temp).position.x = position[i][numCoinInRow - 1 - j].x;
						PoolManager.getInstance().getCoinByKey(temp).position.y = position[i][numCoinInRow - 1 - j].y;
						PoolManager.getInstance().getCoinByKey(temp).setLimitY(position[i][numCoinInRow - 1 - j].y);
						PoolManager.getInstance().getCoinByKey(temp).setMatrixX(i);
						PoolManager.getInstance().getCoinByKey(temp).setMatrixY(numCoinInRow - 1 - j);
					}
					loops.add(new Matrix(i, j));
					loops.add(new Matrix(i, numCoinInRow - 1 - j));
				}
			}
		}
		countTrunk++;
	}

	/**
	 * Takes every coin off the board and puts them back in random order. They fill rows from the
	 * bottom, left to right, so any gaps end up at the top.
	 */
	private void mixCoin() {
		List<String> temp = new ArrayList<String>();
		for (int i = 0; i < numOfRow; i++) {
			for (int j = 0; j < numCoinInRow; j++) {
				if (matrix[i][j] != null) {
					temp.add(matrix[i][j]);
				}
				matrix[i][j] = null;
			}
		}
		for (int i = 0; i < numOfRow; i++) {
			for (int j = 0; j < numCoinInRow; j++) {
				if (temp.size() > 0) {
					int rand = MathUtils.random(0, temp.size() - 1);
					matrix[i][j] = temp.get(rand);
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).position.x = position[i][j].x;
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).position.y = position[i][j].y;
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).setLimitY(position[i][j].y);
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixX(i);
					PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixY(j);
					temp.remove(rand);
				}
			}
		}
		countTrunk++;
	}

	/**
	 * Takes every coin in row-major order and packs them from row 0, left to right, in that same
	 * order. This closes every gap without changing the order of the coins.
	 */
	private void trunk() {
		List<String> temp = new ArrayList<String>();
		for (int i = 0; i < numOfRow; i++) {
			for (int j = 0; j < numCoinInRow; j++) {
				if (matrix[i][j] != null) {
					temp.add(matrix[i][j]);
				}
				matrix[i][j] = null;
			}
		}
		int count = 0;
		for (int i = 0; i < numOfRow; i++) {
			for (int j = 0; j < numCoinInRow; j++) {
				if (count >= temp.size()) {
					break;
				}
				matrix[i][j] = temp.get(count);
				count++;
				PoolManager.getInstance().getCoinByKey(matrix[i][j]).position.x = position[i][j].x;
				PoolManager.getInstance().getCoinByKey(matrix[i][j]).position.y = position[i][j].y;
				PoolManager.getInstance().getCoinByKey(matrix[i][j]).setLimitY(position[i][j].y);
				PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixX(i);
				PoolManager.getInstance().getCoinByKey(matrix[i][j]).setMatrixY(j);
			}
		}
		countTrunk++;
	}

	/**
	 * Returns the number of coins in the fullest column, used to judge how close the board is to
	 * the top.
	 */
	private int getMaxLine() {
		int max = 0;
		for (int i = 0; i < numCoinInRow; i++) {
			int temp = 0;
			for (int j = 0; j < numOfRow; j++) {
				if (matrix[j][i] != null) {
					temp++;
				}
			}
			if (temp > max) {
				max = temp;
			}
		}
		return max;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Any key raises the count. A first press shows a hint and clears the count after three
		// seconds, and only a second ESCAPE or BACK within that time exits. Returning true
		// consumes every key press.
		doubleTouch++;
		if (doubleTouch == 2) {
			if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
				backPress();
			}
		} else {
			GameBase.ShowMessage("tap again to exit!");
			Timer.schedule(new Task() {
				public void run() {
					doubleTouch = 0;
				}
			}, 3);
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Returning false lets touches fall through to the buttons and coins later in the multiplexer.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void dispose() {
		// Clears only the singleton reference; pooled coins and timers are left as they are.
		instance = null;
	}

	@Override
	public void create() {
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	/**
	 * Marks the game finished, empties the pool, releases shared assets and clears the singleton
	 * before asking the application to exit.
	 */
	public void backPress() {
		finish = true;
		PoolManager.getInstance().freeAll();
		PoolManager.getInstance().clearData();
		Stores.getInstance().dispose();
		GameBase.manualDispose();
		instance = null;
		Gdx.app.exit();
	}
}
