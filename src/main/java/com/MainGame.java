/*
 * Runs one touch-controlled brick-breaker session on a full-screen canvas. A worker thread loops
 * in run(): it applies a pending level change, calls update() to move the ball and falling items
 * and resolve collisions, redraws the frame and sleeps 8 ms. Bricks and their hidden items are two
 * Vectors filled at matching indices. brickHit counts items that are caught or lost, so update()
 * can detect a cleared level and save the next level number through Levels. Touch handlers move
 * the plate, launch the held ball, resume after the canvas was hidden and return to the Menu,
 * sharing the pause and level flags with the loop.
 */
package com;

import com.game.Ball;
import com.game.Brick;
import com.game.Entity;
import com.game.Item;
import com.game.Levels;
import com.game.Plate;
import com.menu.Highscore;
import com.menu.Menu;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class MainGame extends GameCanvas implements Runnable {

    private Main midlet;
    private Menu menu;
    /**
     * Two launch velocities, both upward because y is negative. initBallLoc picks one row at
     * random, so the ball starts up-right or up-left at 2 px in x and 4 px in y per frame.
     */
    public int[][] SPEED = {{BALL_SPEEDX, -BALL_SPEEDY}, {-BALL_SPEEDX, -BALL_SPEEDY}};
    public Random rand;
    public static final int BALL_SPEEDX = 2;
    public static final int BALL_SPEEDY = 4;
    public static final int BRICK_SCORE = 10;
    /**
     * Lives left after the current ball. checkBallOutside counts 2 to 1 to 0 and sets lose on the
     * next miss, so a game allows three lost balls.
     */
    public static final int MAX_LIFES = 2;
    /**
     * BrickGrid is read row-major with this many cells per row.
     */
    public static final int TOTAL_COLUMNS = 11;
    public Plate plate;
    public Ball ball;
    public Brick brick;
    public Item item;
    public Vector bricks;
    public Vector items;
    public Levels level;
    public int[] BrickGrid;
    public Highscore highScore;
    public Life life;
    /**
     * Set by update() when the last item of a level is gone; run() consumes it, rebuilds the level
     * and waits.
     */
    private boolean levelUp = false;
    public int score;
    private int lifes;
    private int levelNumber;
    /**
     * Counts items that are caught or fall off screen, not bricks. A level ends when it equals
     * bricks.size(), which works because initBrickLoc adds exactly one item per brick.
     */
    private int brickHit;
    private boolean lose;
    private boolean win = false;
    /**
     * True while the ball rides on the plate waiting for a touch release; the game starts and
     * restarts in this state.
     */
    private boolean pause = true;
    private boolean run;
    /**
     * Set when the canvas is hidden; drawPause then shows the pause image and ends the loop until
     * the next touch release.
     */
    private boolean pause_game = false;
    private int leftWall;
    private int rightWall;
    private int topWall;
    int width;
    int height;
    Thread t = null;
    /**
     * energy holds the active power-up code (1 big ball, 2 extra life, 3 big plate), and count is
     * the number of frames it has left before checkEnergy restores the normal images.
     */
    public int energy = 0;
    public int count = 600;

    /**
     * super(true) suppresses key events, so only touch input drives play; Levels must exist before
     * init() reads the saved level.
     */
    public MainGame(Main midlet) {
        super(true);
        this.midlet = midlet;
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        level = new Levels();
        init();
    }

    protected void hideNotify() {
        pause_game = true;
    }

    protected void showNotify() {
    }

    /**
     * The level stream holds the level to resume, and 0 means nothing is saved yet, so level 1 is
     * written first. Resources must already be loaded because the sprites are built from its
     * static images.
     */
    public void init() {
        score = 0;
        if (level.readStream() == 0) {
            level.writeStream(1);
        }
        levelNumber = level.readStream();
        lifes = MAX_LIFES;
        brickHit = 0;
        plate = new Plate(Resources.plate);
        initPlateLoc();
        plate.maxLimit = getWidth();
        plate.minLimit = 0;
        ball = new Ball(Resources.ball);
        initBallLoc();
        leftWall = 0;
        rightWall = width;
        // The play area starts below the score panel image; there is no bottom wall, because
        // checkBallOutside handles a ball that passes the bottom edge.
        topWall = Resources.panel.getHeight();
        initBrickLoc();

        life = new Life(Resources.life);
        life.x = 10;
        life.y = height - (life.height + 10);
    }

    public void initPlateLoc() {
        plate.x = width / 2 - plate.width / 2;
        // The plate sits 70 px above the bottom edge.
        plate.y = height - 70;
    }

    public void initBallLoc() {
        ball.x = width / 2 - ball.width / 2;
        ball.y = plate.y - ball.height;
        // initBrickLoc draws random item types from rand, so this method must run before it, as it
        // does in init() and levelUp().
        rand = new Random();
        int r = rand.nextInt(2);
        ball.speedX = SPEED[r][0];
        ball.speedY = SPEED[r][1];
    }

    public void initBrickLoc() {
        // Cell i maps to column i % 11 and row i / 11; for example, i = 25 gives column 3 and row
        // 2. Each non-zero cell adds one brick and one item at the same Vector index, which
        // checkBrickCollisions relies on.
        BrickGrid = Levels.getLevel(levelNumber);
        bricks = new Vector();
        items = new Vector();
        for (int i = 0; i < BrickGrid.length; i++) {
            int column = i % TOTAL_COLUMNS;
            int row = (i - column) / TOTAL_COLUMNS;
            if (BrickGrid[i] != 0) {
                brick = new Brick(Resources.bricks, BrickGrid[i]);
                // Centres 11 bricks with 1 px gaps. With a width of 240 and bricks 20 px wide, the
                // margin is (240 - 231) / 2 = 4, so column 3 lands at 4 + 63 = 67.
                brick.x = (width - TOTAL_COLUMNS * (brick.width + 1)) / 2 + column * (brick.width + 1);
                brick.y = topWall + 50 + row * (brick.height + 1);
                bricks.addElement(brick);
                // For other brick types the item type equals the brick type.
                if (BrickGrid[i] != 11) {
                    item = new Item(Resources.items, BrickGrid[i]);
                }
                if (BrickGrid[i] == 11) {
                    // brick type 11 hides one of the random power-up items 11..13
                    int r = 11 + rand.nextInt(3);
                    item = new Item(Resources.items, r);
                }
                item.x = brick.x;
                item.y = brick.y;
                items.addElement(item);
            }
        }
    }

    /**
     * Each call starts a new thread; stop() and pause() only clear run, so the current thread
     * finishes its frame and exits.
     */
    public void start() {
        run = true;
        t = new Thread(this);
        t.start();
    }

    public void stop() {
        run = false;
    }

    public void pause() {
        run = false;
    }

    public void run() {
        while (run) {
            // levelUp() rebuilds the level first. The last flushed frame, which shows the stage
            // clear image, stays up during the 3 s sleep, and pointerPressed can interrupt that
            // wait.
            if (levelUp) {
                levelUp();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    System.out.println("InterruptedException: " + e);
                }
                levelUp = false;
            }
            update();
            drawGraphics(getGraphics());  // draws the frame

            flushGraphics();
            try {
                Thread.sleep(8);  // gameloop freezes for 8 milliseconds
            } catch (InterruptedException e) {
                System.out.println("InterruptedException: " + e);
            }
        }
    }

    /**
     * Later draws cover earlier ones: background and panel, then plate, ball, live bricks and
     * falling items, then the overlays, with the border and life icons on top.
     */
    public void drawGraphics(Graphics g) { // this is where it draws
        drawBackground(g);
        plate.draw(g);
        ball.draw(g);
        for (int i = 0; i < bricks.size(); i++) {
            brick = (Brick) bricks.elementAt(i);
            if (brick.active) {
                brick.draw(g);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            item = (Item) items.elementAt(i);
            if (item.active) {
                item.draw(g);
            }
        }
        drawLevelUp(g);
        drawGameover(g);
        drawPause(g);

        drawBorder(g);
    }

    public void drawGameover(Graphics g) {
        if (lose) {
            g.drawImage(Resources.gameover, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void drawLevelUp(Graphics g) {
        if (levelUp) {
            g.drawImage(Resources.stageclear, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void drawPause(Graphics g) {
        if (pause_game) {
            g.drawImage(Resources.pause, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            // Ends the loop after this frame so the pause image stays on screen; pointerReleased
            // starts a new thread.
            pause();
        }
    }

    public void drawBackground(Graphics g) {
        g.drawImage(Resources.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resources.panel, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(score + "", 15, 15, Graphics.TOP | Graphics.LEFT);
        if (levelNumber == 22) {
            g.drawString("FINAL LEVEL!!! ", getWidth() / 2, 15, Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawString("LEVEL: " + levelNumber, getWidth() / 2, 15, Graphics.HCENTER | Graphics.TOP);
        }
        g.setColor(0xFFFF00);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The MENU label sits in the top-right area that pointerPressed treats as the menu button.
        g.drawString("MENU", getWidth()-15, 15, Graphics.TOP|Graphics.RIGHT);
    }

    public void drawBorder(Graphics g) {
        g.drawImage(Resources.border, 0, 0, Graphics.TOP | Graphics.LEFT);
        life.draw(g, lifes);
    }

    /**
     * Movement runs only while the ball is not held, but the level-complete check below runs every
     * frame.
     */
    public void update() {
        if (!pause) {
            ball.update();
            checkBallOutside();
            checkWinOrLose();
            checkCollisions();
            checkEnergy();
            for (int i = 0; i < items.size(); i++) {
                item = (Item) items.elementAt(i);
                if (item.active) {
                    if (item.y <= height && item.active) {
                        // Only released items fall; the argument is (position % 9) + 1, for
                        // example 2 for type 10 and 3 for type 11. An item that passes the bottom
                        // edge counts as gone.
                        item.update((item.position % 9) + 1);
                    } else {
                        item.active = false;
                        brickHit++;
                    }
                }
            }
        }

        if (brickHit == bricks.size()) {
            levelNumber++;
            level.writeStream(levelNumber);
            // Past level 22 the saved level wraps to 1 and win is set; checkWinOrLose then returns
            // to the menu on the next moving frame.
            if (levelNumber > 22) {
                level.writeStream(1);
                win = true;
            } else {
                levelUp = true;
            }
        }
    }

    public void checkCollisions() {
        checkWallCollisions();
        checkPlateCollision();
        checkBrickCollisions();
        checkScoreCollision();
    }

    /**
     * count only runs down while a power-up is active. When it reaches 0, the ball and plate get
     * their normal images and sizes back, and the timer resets to 600 frames.
     */
    public void checkEnergy() {
        if (count == 0) {
            energy = 0;
            ball.image = Resources.ball;
            ball.width = Resources.ball.getWidth();
            ball.height = Resources.ball.getHeight();
            plate.image = Resources.plate;
            plate.width = Resources.plate.getWidth();
            plate.height = Resources.plate.getHeight();
            count = 600;
        }
        if (energy != 0) {
            switch (energy) {
                case 1: {
                    ball.image = Resources.big_ball;
                    ball.width = Resources.big_ball.getWidth();
                    ball.height = Resources.big_ball.getHeight();
                    break;
                }
                case 2: {
                    // The extra life is granted once. count becomes 1 and drops to 0 below, so the
                    // next call clears energy and resets the timer.
                    count = 1;
                    // Lives can rise to at most 6.
                    if(lifes<=5){
                        lifes++;
                    }
                    break;
                }
                case 3: {
                    plate.image = Resources.big_plate;
                    plate.width = Resources.big_plate.getWidth();
                    plate.height = Resources.big_plate.getHeight();
                    break;
                }
            }
            count--;
        }
    }

    /**
     * Any contact between a falling item and the plate catches it: the item is removed, counted
     * toward level completion and scored.
     */
    public void checkScoreCollision() {
        for (int i = 0; i < items.size(); i++) {
            item = (Item) items.elementAt(i);
            if (item.active) {
                int collision = item.collide(plate);
                if (item.collideHorizontal(collision)) {
                    item.oldY = item.y;
                }
                if (item.collideVertical(collision)) {
                    item.oldX = item.x;
                }
                if (collision != 0) {
                    item.active = false;
                    brickHit++;
                    score += checkItem(item.position);
                }
            }
        }
    }

    /**
     * Types 1 to 8 score 50 to 120 in steps of 10, type 9 scores 0 and type 10 scores 200. Types
     * 11 to 13 score 0 but set energy to 1 to 3, and any other value scores 0. The local score
     * hides the field.
     */
    private int checkItem(int input) {
        int score = 0;
        switch (input) {
            case 1: {
                score = 50;
                break;
            }
            case 2: {
                score = 60;
                break;
            }
            case 3: {
                score = 70;
                break;
            }
            case 4: {
                score = 80;
                break;
            }
            case 5: {
                score = 90;
                break;
            }
            case 6: {
                score = 100;
                break;
            }
            case 7: {
                score = 110;
                break;
            }
            case 8: {
                score = 120;
                break;
            }
            case 9: {
                score = 0;
                break;
            }
            case 10: {
                score = 200;
                break;
            }
            case 11: {
                energy = 1;
                break;
            }
            case 12: {
                energy = 2;
                break;
            }
            case 13: {
                energy = 3;
                break;
            }
        }
        return score;
    }

    /**
     * A ball below the screen resets ball and plate and holds the ball for the next launch; the
     * loss costs a life, or ends the game when none are left.
     */
    public void checkBallOutside() {
        if (ball.y >= height) {
            initBallLoc();
            initPlateLoc();
            pause = true;
            if (lifes >= 1) {
                lifes--;
            } else {
                lose = true;
            }
        }
    }

    public void checkWinOrLose() {
        if (win) {
            // change to menu
            if (menu == null) {
                menu = new Menu(midlet);
            }
            Display.getDisplay(midlet).setCurrent(menu);
            lose = false;
        }

        // The frame drawn after this update still shows the game over image before the loop exits;
        // pointerReleased then returns to the menu.
        if (lose) {
            writeHighscore(score);
            stop();
        }
    }

    /**
     * Keeps a stored high score only if the new score is larger; the Highscore store is created on
     * first use.
     */
    private void writeHighscore(int score) {
        if (highScore == null) {
            highScore = new Highscore(midlet);
        }
        if (score > highScore.readStream()) {
            highScore.writeStream(score);
        }
    }

    public void checkWallCollisions() {
        // Each wall clamps the ball back inside before flipping direction, so the ball cannot stay
        // past the wall and flip again on the next frame.
        if (ball.x + ball.width > rightWall) {
            ball.x = rightWall - ball.width;
            ball.speedX *= -1;
        }
        if (ball.x < leftWall) {
            ball.x = leftWall;
            ball.speedX *= -1;
        }
        if (ball.y < topWall) {
            ball.y = topWall;
            ball.speedY *= -1;
        }
    }

    public void checkPlateCollision() {
        int collision = ball.collide(plate);
        // Only the vertical direction flips on a plate hit, and a hit reported as
        // Entity.COLLISION_DOWN is ignored.
        if (ball.collideHorizontal(collision) && collision != Entity.COLLISION_DOWN) {
            ball.oldY = ball.y;
            ball.speedY *= -1;
        }
    }

    public void checkBrickCollisions() {
        for (int i = 0; i < bricks.size(); i++) {
            brick = (Brick) bricks.elementAt(i);
            // items.elementAt(i) is the item hidden in brick i, since both Vectors were filled
            // together.
            item = (Item) items.elementAt(i);
            if (brick.active) {
                int collision = ball.collide(brick);
                // A corner hit can satisfy both tests and reverse both speeds.
                if (ball.collideHorizontal(collision)) {
                    ball.oldY = ball.y;
                    ball.speedY = -ball.speedY;
                }
                if (ball.collideVertical(collision)) {
                    ball.oldX = ball.x;
                    ball.speedX = -ball.speedX;
                }
                if (collision != 0) {
                    // a type 9 brick takes two hits: the first turns it into type 10
                    if (brick.position == 9) {
                        brick.position = 10;
                        item.position = 10;
                    } else {
                        brick.active = false;
                        // Breaking the brick releases its item to fall, and update() then moves it
                        // each frame.
                        item.active = true;
                    }
                }
            }
        }
    }

    public void levelUp() {
        // Reads back the level number that update() just saved, then rebuilds the ball, plate and
        // bricks with the ball held.
        levelNumber = level.readStream();
        bricks.removeAllElements();
        pause = true;
        brickHit = 0;
        initBallLoc();
        initPlateLoc();
        initBrickLoc();
    }

    protected void pointerPressed(int x, int y) {
        // A press in the top-right area, x from 200 to the screen width and y from 0 to 40, saves
        // the score and switches to the menu.
        if (x >= 200 && x <= width && y >= 0 && y <= 40) {
            writeHighscore(score);
            if (menu == null) {
                menu = new Menu(midlet);
            }
            Display.getDisplay(midlet).setCurrent(menu);
        }
        if (levelUp) {
            levelUp();
            levelUp = false;
            // levelUp() runs again here, and the interrupt wakes the loop from its 3 s sleep
            // early.
            t.interrupt();  // ends the stage clear wait of the game loop
        }
    }

    protected void pointerDragged(int x, int y) {
        // Drags count only at or below the plate's top edge; the plate centres on the finger, and
        // a held ball follows it.
        if (y >= plate.y) {
            plate.x = x - (plate.width / 2);
            if (pause) {
                ball.x = x - (ball.width / 2);
            }
        }
    }

    protected void pointerReleased(int x, int y) {
        // Lifting the finger launches a held ball, leaves the game over screen for the menu, and
        // restarts the loop after a pause caused by hiding.
        if (pause) {
            pause = false;
        }
        if (lose) {
            if (menu == null) {
                menu = new Menu(midlet);
            }
            Display.getDisplay(midlet).setCurrent(menu);
            lose = false;
        }
        if (pause_game) {
            pause_game = false;
            // The loop thread has ended because drawPause called pause(), so a new one is needed.
            if (!t.isAlive()) {
                start();
            }
        }
    }
}
