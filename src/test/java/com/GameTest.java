/*
 * Drives the game MIDlet end to end inside a headless MicroEmulator sized 240×320, feeding pointer
 * events through the device input method and then reading the current screen. Each test launches a
 * fresh MIDlet with record stores kept in memory, except where a saved level must outlive a
 * restart and file storage is used. Many tests stop the game loop right after New game and then
 * call update and the collision checks by hand, so frames run in a fixed order. Helpers keep in
 * step with the event thread through callSerially, or poll a condition for up to five seconds.
 */
package com;

import com.game.Entity;
import com.game.Item;
import com.game.Levels;
import com.menu.About;
import com.menu.Help;
import com.menu.Highscore;
import com.menu.Menu;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.InputMethodImpl;

import static org.junit.Assert.*;

/**
 * Runs com.Main in MicroEmulator's Headless host, touched as a user does. The menu's buttons
 * stand under the 100 px logo, 30 px each: New game, Highscore, Help, About, Exit.
 */
public class GameTest {

    /**
     * Y coordinates at the middle of each menu button: 100 plus 15, then steps of 30.
     */
    private static final int NEW_GAME = 115;
    private static final int HIGHSCORE = 145;
    private static final int HELP = 175;
    private static final int ABOUT = 205;
    private static final int EXIT = 235;

    /**
     * Set by launch before each test; job 4 replaces it with a relaunch that uses file storage.
     */
    private Main midlet;

    @Before
    public void start() {
        midlet = launch("memory");
    }

    // job 1
    @Test
    public void startLoadsEveryImageAndShowsTheMenu() throws Exception {
        // Every public field of Resources is read statically, and a null one fails with the
        // field's name as the message.
        for (Field image : Resources.class.getFields()) {
            assertNotNull(image.getName(), image.get(null));
        }
        assertTrue(current() instanceof Menu);
    }

    // job 2
    @Test
    public void newGamePlaysTheSavedLevel() {
        MainGame game = newGame();
        assertEquals(bricksIn(Levels.getLevel(1)), game.bricks.size());
        // Dragging to x 100 centres the paddle there, and the unlaunched ball follows it.
        drag(100, 300);
        assertEquals(100 - game.plate.width / 2, game.plate.x);
        assertEquals(100 - game.ball.width / 2, game.ball.x);
        touch(100, 300);
        // Steps frames until the ball stops moving up, capped at 100 frames so a miss fails on the
        // assertion instead of hanging.
        for (int i = 0; i < 100 && game.ball.speedY < 0; i++) {
            game.update();
        }
        // the ball bounced off a brick of the bottom row (bricks start 50 px under the panel), type 3:
        // its item falls onto the paddle, worth 70
        assertTrue(game.ball.y > Resources.panel.getHeight() + 50);
        // Places the paddle's centre at the ball's left edge, under the falling item, and keeps it
        // there each frame until a score arrives.
        int itemX = game.ball.x - game.plate.width / 2;
        for (int i = 0; i < 100 && game.score == 0; i++) {
            game.plate.x = itemX;
            game.update();
        }
        assertEquals(70, game.score);
    }

    // job 3
    @Test
    public void theThirdLostBallEndsTheGameAndSavesTheHighscore() {
        MainGame game = newGame();
        game.score = 120;
        for (int ball = 0; ball < 3; ball++) {
            touch(120, 300);
            assertTrue(current() instanceof MainGame);
            // Putting the ball at game.height minus speedY and running one frame loses a ball; the
            // tap before each loss relaunches it while the game screen stays.
            game.ball.y = game.height - game.ball.speedY;
            game.update();
        }
        // After the third loss this tap leads back to the menu, and the score of 120 set earlier
        // must then be stored as the highscore.
        touch(120, 300);
        waitFor(() -> current() instanceof Menu);
        assertEquals(120, new Highscore(midlet).readStream());
    }

    // job 4
    @Test
    public void aClearedLevelSavesTheNextOneAlsoAfterARestart() {
        // File storage lets the saved level survive exit and relaunch; writing level 1 first
        // resets whatever earlier runs left.
        midlet = launch("file");
        new Levels().writeStream(1);
        MainGame game = newGame();
        clearLevel(game);
        assertEquals(2, new Levels().readStream());
        // A tap after clearing starts the next level, whose brick count must match level 2's map.
        touch(120, 300);
        assertEquals(bricksIn(Levels.getLevel(2)), game.bricks.size());
        // A tap at 220,20 in the top-right corner takes the in-game menu path back to Menu.
        touch(220, 20);
        waitFor(() -> current() instanceof Menu);
        exit();
        midlet = launch("file");
        assertEquals(bricksIn(Levels.getLevel(2)), newGame().bricks.size());
    }

    // job 5
    @Test
    public void inGameMenuSavesTheHighscoreAndReturnsToTheMenu() {
        MainGame game = newGame();
        game.score = 300;
        touch(220, 20);
        waitFor(() -> current() instanceof Menu);
        assertEquals(300, new Highscore(midlet).readStream());
    }

    // job 6
    @Test
    public void hidingTheGamePausesItsLoopUntilATap() {
        touch(120, NEW_GAME);
        waitFor(() -> current() instanceof MainGame);
        MainGame game = (MainGame) current();
        // Showing another screen hides the game, which must end its loop thread; showing the game
        // again and tapping must start the thread once more.
        Display.getDisplay(midlet).setCurrent(new Form("call"));
        waitFor(() -> !game.t.isAlive());
        Display.getDisplay(midlet).setCurrent(game);
        touch(120, 300);
        waitFor(() -> game.t.isAlive());
        // Stops the restarted loop so it does not outlive the test.
        game.stop();
    }

    // job 7
    @Test
    public void highscoreShowsTheSavedScoreAndGoesBack() {
        new Highscore(midlet).writeStream(450);
        // The score written before opening must still read back as 450 once the screen has been
        // shown.
        assertEquals(450, ((Highscore) open(HIGHSCORE, Highscore.class)).readStream());
    }

    // job 8
    @Test
    public void helpShowsAndGoesBack() {
        open(HELP, Help.class);
    }

    // job 9
    @Test
    public void aboutShowsAndGoesBack() {
        open(ABOUT, About.class);
    }

    // job 10
    @Test
    public void exitDestroysTheMidlet() {
        exit();
    }

    @Test
    public void collideTellsTheSideThatWasHit() {
        // Each mover is 10×10 and goes from its old position onto the 10×10 wall at 100,100; for
        // example, old x 85 is left of the wall, so the hit counts as COLLISION_LEFT.
        Entity wall = entity(100, 100, 100, 100);
        assertEquals(Entity.COLLISION_LEFT, entity(95, 105, 85, 105).collide(wall));
        assertEquals(Entity.COLLISION_RIGHT, entity(105, 105, 115, 105).collide(wall));
        assertEquals(Entity.COLLISION_UP, entity(105, 95, 105, 85).collide(wall));
        assertEquals(Entity.COLLISION_DOWN, entity(105, 105, 105, 115).collide(wall));
        // Both boxes end before 100 (80 + 10 = 90), so nothing touches.
        assertEquals(Entity.COLLISION_NONE, entity(80, 80, 70, 70).collide(wall));
    }

    @Test
    public void theBallBouncesOffTheWallsThePanelAndThePaddle() {
        MainGame game = newGame();
        // At x 236, moving right by 2 carries the ball past the 240 px edge, and y 30 moving up
        // reaches the panel, so both positions are pushed back and both speeds flip sign.
        game.ball.x = 236;
        game.ball.y = 30;
        game.ball.speedX = 2;
        game.ball.speedY = -4;
        game.checkWallCollisions();
        assertEquals(240 - game.ball.width, game.ball.x);
        assertEquals(Resources.panel.getHeight(), game.ball.y);
        assertEquals(-2, game.ball.speedX);
        assertEquals(4, game.ball.speedY);
        // The ball's old bottom edge sits exactly on the paddle top and its new one 4 px inside,
        // so checkPlateCollision must turn speedY 4 into -4.
        game.ball.oldX = game.ball.x = game.plate.x;
        game.ball.oldY = game.plate.y - game.ball.height;
        game.ball.y = game.ball.oldY + 4;
        game.checkPlateCollision();
        assertEquals(-4, game.ball.speedY);
    }

    @Test
    public void aTypeNineBrickTakesTwoHitsAndThenDropsATypeTenItem() {
        MainGame game = newGame();
        // Shrinking both vectors to one element keeps only the first brick and the item at the
        // same index.
        game.bricks.setSize(1);
        game.items.setSize(1);
        com.game.Brick brick = (com.game.Brick) game.bricks.elementAt(0);
        Item item = (Item) game.items.elementAt(0);
        brick.position = item.position = 9;
        for (int hit = 0; hit < 2; hit++) {
            // Each pass puts the ball just below the brick, moving up 4 px into it; after two
            // passes the brick must be inactive and its item active.
            game.ball.oldX = game.ball.x = brick.x;
            game.ball.oldY = brick.y + brick.height;
            game.ball.y = game.ball.oldY - 4;
            game.checkBrickCollisions();
        }
        assertFalse(brick.active);
        assertTrue(item.active);
        catchItem(game, item);
        assertEquals(200, game.score);
    }

    @Test
    public void powerUpsLastSixHundredFrames() throws Exception {
        MainGame game = newGame();
        // Item 11 swaps in the big ball, which must last through 600 checkEnergy calls and revert
        // on the 601st.
        catchItem(game, new Item(Resources.items, 11));
        for (int frame = 0; frame < 600; frame++) {
            game.checkEnergy();
        }
        assertSame(Resources.big_ball, game.ball.image);
        game.checkEnergy();
        assertSame(Resources.ball, game.ball.image);
        // Item 13 makes the paddle as wide as the big-plate image on the next check.
        catchItem(game, new Item(Resources.items, 13));
        game.checkEnergy();
        assertEquals(Resources.big_plate.getWidth(), game.plate.width);
        catchItem(game, new Item(Resources.items, 12));
        game.checkEnergy();
        // lifes is read by reflection and must end one above MAX_LIFES after item 12.
        Field lifes = MainGame.class.getDeclaredField("lifes");
        lifes.setAccessible(true);
        assertEquals(MainGame.MAX_LIFES + 1, lifes.get(game));
    }

    @Test
    public void aLowerScoreKeepsTheHighscore() {
        // A stored 500 beats the game's 120, so quitting through the in-game menu must leave it in
        // place.
        new Highscore(midlet).writeStream(500);
        newGame().score = 120;
        touch(220, 20);
        waitFor(() -> current() instanceof Menu);
        assertEquals(500, new Highscore(midlet).readStream());
    }

    @Test
    public void afterTheFinalLevelTheSavedLevelGoesBackToOne() {
        // Starting from saved level 22, clearing it must save level 1, and the next frame must
        // return to the menu.
        new Levels().writeStream(22);
        MainGame game = newGame();
        clearLevel(game);
        assertEquals(1, new Levels().readStream());
        game.update();
        waitFor(() -> current() instanceof Menu);
    }

    @Test
    public void thePaddleStaysOnTheScreen() {
        MainGame game = newGame();
        // An off-screen 240×320 image supplies a Graphics object, since the clamp runs only inside
        // draw.
        Image frame = Image.createImage(240, 320);
        // Dragging to x 0 and then x 240 would push the paddle off either edge without the clamp.
        drag(0, 300);
        game.plate.draw(frame.getGraphics());
        assertEquals(0, game.plate.x);
        drag(240, 300);
        game.plate.draw(frame.getGraphics());
        assertEquals(240 - game.plate.width, game.plate.x);
    }

    private static Main launch(String rms) {
        // The device is sized 240×320 to match the bounds asserted in other tests; rms picks
        // memory or file storage, and the launch waits until the menu is shown.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "--resizableDevice", "240", "320", "com.Main"});
        Main main = (Main) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> Display.getDisplay(main).getCurrent() instanceof Menu);
        return main;
    }

    private Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    private static InputMethodImpl input() {
        return (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
    }

    /** Presses and releases, then waits until the MIDlet has handled both. */
    private void touch(int x, int y) {
        input().pointerPressed(x, y);
        input().pointerReleased(x, y);
        handled();
    }

    private void exit() {
        // Exit skips handled and instead polls until the current MIDlet is no longer a Main.
        input().pointerPressed(120, EXIT);
        input().pointerReleased(120, EXIT);
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Main));
    }

    private void drag(int x, int y) {
        input().pointerDragged(x, y);
        handled();
    }

    private void handled() {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the pointer events already queued, so the latch opens once they
        // are handled; if it does not open within 5 s, the test fails.
        Display.getDisplay(midlet).callSerially(done::countDown);
        try {
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 10 ms for at most 500 tries, about 5 s, then asserts once more so that a
        // timeout fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps New game and stops the game loop, so that the test plays the frames itself. */
    private MainGame newGame() {
        touch(120, NEW_GAME);
        waitFor(() -> current() instanceof MainGame);
        MainGame game = (MainGame) current();
        // Waiting for the thread to die leaves the test as the only caller of update.
        game.stop();
        waitFor(() -> !game.t.isAlive());
        return game;
    }

    /** Launches the ball and lets every brick's item fall below the screen. */
    private void clearLevel(MainGame game) {
        touch(120, 300);
        // Bricks and items share indexes, so every brick i is made inactive and item i is left
        // below game.height before the single update.
        for (int i = 0; i < game.bricks.size(); i++) {
            ((com.game.Brick) game.bricks.elementAt(i)).active = false;
            Item item = (Item) game.items.elementAt(i);
            item.active = true;
            item.y = game.height + 1;
        }
        game.update();
    }

    private static void catchItem(MainGame game, Item item) {
        // The item is placed at the paddle's x, 10 px above its top, and items is replaced by a
        // Vector holding only this item, so checkScoreCollision must catch it and make it
        // inactive.
        item.active = true;
        item.x = game.plate.x;
        item.oldY = item.y = game.plate.y - 10;
        game.items = new Vector();
        game.items.addElement(item);
        game.checkScoreCollision();
        assertFalse(item.active);
    }

    private Displayable open(int button, Class<?> screen) {
        // Taps the button and waits for the screen's class, then taps near the bottom right at
        // 210,305 to go back and waits for Menu.
        touch(120, button);
        waitFor(() -> screen.isInstance(current()));
        Displayable shown = current();
        touch(210, 305);
        waitFor(() -> current() instanceof Menu);
        return shown;
    }

    private static int bricksIn(int[] level) {
        int bricks = 0;
        for (int i = 0; i < level.length; i++) {
            // Zero cells in a level map hold no brick, so only nonzero cells are counted.
            if (level[i] != 0) {
                bricks++;
            }
        }
        return bricks;
    }

    private static Entity entity(int x, int y, int oldX, int oldY) {
        // An anonymous subclass gives an Entity without an image; every box is 10×10.
        Entity entity = new Entity() {};
        entity.x = x;
        entity.y = y;
        entity.oldX = oldX;
        entity.oldY = oldY;
        entity.width = entity.height = 10;
        return entity;
    }
}
