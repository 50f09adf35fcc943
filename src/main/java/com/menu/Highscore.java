/*
 * Shows the stored best score as six digits under a centred highscore image, with a back button
 * that leads to the menu. The score is one int kept as the first record of a record store.
 * readStream reads it and writeStream stores it, both through data streams. readStream runs in the
 * constructor and again on every paint.
 */
package com.menu;

import com.Main;
import com.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.rms.RecordStore;

public class Highscore extends Canvas {

	private Main midlet;
	private Menu menu;
	private Number number;
	private int width;
	private int height;
	private int highscore_width;
	private int highscore_height;
	private int highscore_x;
	private int highscore_y;
	private int back_width;
	private int back_height;
	private int back_x;
	private int back_y;
	private RecordStore rs = null;
	static final String REC_STORE = "db_1";

	public Highscore(Main midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		// Reading here also opens or creates the store and writes a score of 0 when record 1 reads
		// as null.
		readStream();
		width = getWidth();
		height = getHeight();
		highscore_width = Resources.highscore.getWidth();
		highscore_height = Resources.highscore.getHeight();
		highscore_x = (width - highscore_width) / 2;
		highscore_y = (height - highscore_height) / 2;
		back_width = Resources.back.getWidth();
		back_height = Resources.back.getHeight();
		back_x = getWidth() - back_width;
		back_y = getHeight() - back_height;
	}

	protected void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, width, height);
		g.drawImage(Resources.logo, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(Resources.highscore, highscore_x, highscore_y,
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(Resources.back, back_x, back_y, Graphics.TOP
				| Graphics.LEFT);
		drawNumber(g, readStream());
	}

	/**
	 * Draws the last six decimal digits, rightmost first, filling slots 5 down to 0 and padding
	 * short values with zeros. Example: 42 fills slots 5 to 0 with 2,4,0,0,0,0 and shows 000042.
	 * The tile index is the digit plus 1 because tile 0 is empty.
	 */
	public void drawNumber(Graphics g, int n) {
		for (int i = 5; i >= 0; i--) {
			int number_mod = n % 10;
			n /= 10;
			number = new Number(Resources.number, number_mod + 1);
			// The six digits are centred as one block, and slot i sits i digit widths from the
			// block's left edge.
			number.x = (getWidth() - number.width * 6) / 2 + number.width * i;
			number.y = highscore_y + highscore_height;
			number.draw(g);
		}
	}

	protected void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		if (x >= back_x && x <= back_x + back_width) {
			if (y >= back_y && y <= back_y + back_height) {
				if (menu == null) {
					menu = new Menu(midlet);
				}
				Display.getDisplay(midlet).setCurrent(menu);
			}
		}
	}
	
	/**
	 * Opens or creates the store, reads record 1 as a big-endian int and closes the store; any
	 * exception is printed and the method returns 0.
	 */
	public final int readStream(){
		int temp = 0;
		try {
			rs = RecordStore.openRecordStore(REC_STORE, true);
			if (rs.getRecord(1) == null){
				writeStream(0);
	        }
			byte[] data = rs.getRecord(1);
			ByteArrayInputStream strmBytes = new ByteArrayInputStream(data);
			DataInputStream strmDataType = new DataInputStream(strmBytes);
			if (rs.getNumRecords() != 0){
				temp = strmDataType.readInt();
				strmDataType.close();
			}
			rs.closeRecordStore();
			} catch (Exception e) {
				System.out.println("Exception readStream: " + e);
			}
		return temp;
	}
	
	
	/**
	 * Encodes iData as a 4-byte int, replacing record 1 when the store has records and adding a
	 * new record otherwise; errors are only printed.
	 */
	public void writeStream(int iData){
		try {
			// Open or create the record store
			rs = RecordStore.openRecordStore(REC_STORE, true);
			ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
			DataOutputStream strmDataType = new DataOutputStream(strmBytes);
			// write integer
			strmDataType.writeInt(iData);
			strmDataType.flush();
			byte[] record = strmBytes.toByteArray();
			// Overwrite the first record if one exists, otherwise add it
			if (rs.getNumRecords() != 0){
					rs.setRecord(1, record, 0, record.length);
			} else {
				rs.addRecord(record, 0, record.length);
			}
		} catch (Exception e) {
				System.out.println("Exception writeStream: " + e);
		}
	}

	/**
	 * One digit, drawn as a tile of a 10-tile strip; position is the 1-based tile index.
	 */
	private class Number {
		public int x;
		public int y;
		public int width;
		private TiledLayer tiledLayer;
		public int position;

		public Number(Image image, int position) {
			this.position = position;
			width = image.getWidth() / 10;
			tiledLayer = new TiledLayer(10, 1, image, 9, 23);
		}

		public void draw(Graphics g) {
			tiledLayer.setPosition(x, y);
			tiledLayer.setCell(0, 0, position);
			tiledLayer.paint(g);
		}
	}

}
