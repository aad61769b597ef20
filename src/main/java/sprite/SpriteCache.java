/*
 * Loads animated sprites from packed resource files and draws their frames. For a name like
 * sheet_anim, load reads /sprite/sheet.dt once. It pulls in the images the sheet lists, the frames
 * and the named sprites, and stores each sprite in a static table. Each image comes from a .fg
 * file holding region records followed by image bytes, and static caches share it across sheets.
 * Later loads return a new instance that shares images and frames but copies the regions and keeps
 * its own frame position. advance and reset step the animation, and draw paints the current frame
 * block by block.
 */
package sprite;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteCache {
	private static Hashtable loadedSheets = new Hashtable();
	private static Hashtable sprites = new Hashtable();
	private static Hashtable imageCache = new Hashtable();
	private static Hashtable byteCache = new Hashtable();
	private Image[] images;
	private byte[][] pixelBlocks;
	private byte[][] frames;
	private byte[][] regions;
	private int transform;
	private byte frameIndex;
	private byte frameCount;
	private byte frameDelay;
	private byte tick;

	private SpriteCache() {
	}

	private SpriteCache(byte frames) {
		this.frameCount = frames;
		this.frames = new byte[frames][];
		this.regions = new byte[frames][];
	}

	public static SpriteCache load(String name) {
		SpriteCache cached;
		if ((cached = (SpriteCache) sprites.get(name)) != null) {
			// each caller gets its own instance; sheet data is shared, regions are copied
			SpriteCache copy = new SpriteCache();
			copy.images = cached.images;
			copy.pixelBlocks = cached.pixelBlocks;
			copy.frames = cached.frames;
			copy.regions = new byte[cached.regions.length][];
			for (int i = 0; i < copy.regions.length; i++) {
				copy.regions[i] = new byte[cached.regions[i].length];
				System.arraycopy(cached.regions[i], 0, copy.regions[i], 0, cached.regions[i].length);
			}
			copy.frameDelay = cached.frameDelay;
			copy.frameCount = cached.frameCount;
			copy.transform = cached.transform;
			return copy;
		}
		int idx;
		// Returns null for a name with no underscore after its first character, or for a sheet
		// already read that holds no sprite of that name.
		if ((idx = name.lastIndexOf('_')) > 0) {
			String resource = name.substring(0, idx);
			if (!loadedSheets.containsKey(resource)) {
				// The sheet is marked before it is read, so a sheet that fails to load is not
				// tried again.
				loadedSheets.put(resource, "");
				DataInputStream in = null;
				try {
					in = new DataInputStream("".getClass()
							.getResourceAsStream(new StringBuffer("/sprite/").append(resource).append(".dt").toString()));
					byte imageCount = in.readByte();
					Image[] images = new Image[imageCount];
					byte[][] blocks = new byte[imageCount][];
					for (int i = 0; i < imageCount; i++) {
						byte imgIdx = in.readByte();
						String imgName = in.readUTF();
						if (byteCache.containsKey(imgName)) {
							System.out.println(" 图存在  " + imgName);

							blocks[imgIdx] = (byte[]) byteCache.get(imgName);
							images[imgIdx] = (Image) imageCache.get(imgName);
						} else {
							System.out.println(" 加载图  " + imgName);
							DataInputStream imgIn = new DataInputStream(
									"".getClass().getResourceAsStream("/sprite/" + imgName + ".fg"));
							// The first byte counts 4-byte regions, read by draw as x, y, width
							// and height, so a count of 3 gives a 12-byte block.
							blocks[imgIdx] = new byte[imgIn.readByte() << 2];
							imgIn.readFully(blocks[imgIdx]);
							// The image takes the rest of the file, read to its end.
							ByteArrayOutputStream imgBytes = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							for (int n = imgIn.read(buffer); n != -1; n = imgIn.read(buffer)) {
								imgBytes.write(buffer, 0, n);
							}
							byte[] imgData = imgBytes.toByteArray();
							imgIn.close();
							images[imgIdx] = Image.createImage(imgData, 0, imgData.length);
							byteCache.put(imgName, blocks[imgIdx]);
							if (images[imgIdx] != null) {
								imageCache.put(imgName, images[imgIdx]);
							}
						}
					}
					// The frame count is read unsigned, so a sheet can hold up to 255 frames.
					byte[][] frameData = new byte[0xff & in.readByte()][];
					byte[][] regionData = new byte[0xff & frameData.length][4];
					for (int i = 0; i < frameData.length; i++) {
						int fIdx = 0xff & in.readByte();
						regionData[fIdx][0] = in.readByte();
						regionData[fIdx][1] = in.readByte();
						regionData[fIdx][2] = in.readByte();
						regionData[fIdx][3] = in.readByte();
						int blockCount = 0xff & in.readByte();
						// Each block is 5 bytes: image index, region index, x offset, y offset and
						// transform, in the order draw decodes them.
						frameData[fIdx] = new byte[blockCount * 5];
						for (int j = 0, bIdx = 0; j < blockCount; j++) {
							frameData[fIdx][bIdx++] = in.readByte();
							frameData[fIdx][bIdx++] = in.readByte();
							frameData[fIdx][bIdx++] = in.readByte();
							frameData[fIdx][bIdx++] = in.readByte();
							frameData[fIdx][bIdx++] = in.readByte();
						}
					}
					for (byte spriteCount = in.readByte(); spriteCount > 0; spriteCount--) {
						String spriteName = in.readUTF();
						byte spriteFrameCount = in.readByte();
						byte spriteDelay = in.readByte();
						SpriteCache sprite = new SpriteCache(spriteFrameCount);
						for (int i = 0; i < spriteFrameCount; i++) {
							int fIdx = 0xff & in.readByte();
							sprite.frames[i] = frameData[fIdx];
							sprite.regions[i] = regionData[fIdx];
						}
						sprite.frameDelay = spriteDelay;
						sprite.images = images;
						sprite.pixelBlocks = blocks;
						// Stored under sheet_name, so a name passed to load matches when its
						// suffix equals a sprite name in the file.
						sprites.put(resource + "_" + spriteName, sprite);
						System.out.println(resource + "_" + spriteName);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("file not found " + resource);
				} finally {
					if (in != null) {
						try {
							// A missing file leaves in wrapping null, and closing it throws.
							in.close();
						} catch (Exception e) {
						}
					}
					System.gc();
				}
				// The first load returns the stored instance itself, not a copy.
				return (SpriteCache) sprites.get(name);
			}
		}
		return null;
	}

	public final boolean advance() {
		// tick counts calls, and the frame moves after frameDelay + 1 of them; with a delay of 2
		// it moves every third call. At the end the index stays on the last frame, and each
		// further step returns true.
		if (++this.tick > this.frameDelay) {
			this.tick = 0;
			if (++this.frameIndex == this.frameCount) {
				this.frameIndex--;
				return true;
			}
		}
		return false;
	}

	public final boolean isLastFrame() {
		if (this.frameIndex == this.frameCount - 1)
			return true;
		return false;
	}

	public final void draw(int x, int y, Graphics g) {
		// Each block's region index counts 4-byte records, so region 3 starts at byte 12 of that
		// image's region data.
		for (int i = 0, idx = 0, blocks = frames[frameIndex].length / 5; i < blocks; i++) {
			int imgIdx = 0xff & frames[frameIndex][idx++];
			int pos = (0xff & frames[frameIndex][idx++]) << 2;
			int tx = frames[frameIndex][idx++];
			int ty = frames[frameIndex][idx++];
			int trans = 0xff & frames[frameIndex][idx++];
			byte[] info = pixelBlocks[imgIdx];
			int x1 = 0xff & info[pos++];
			int y1 = 0xff & info[pos++];
			int w = 0xff & info[pos++];
			int h = 0xff & info[pos];

			// mirrored sprite: combine each block's transform with the mirror and flip its x offset
			if (transform == Sprite.TRANS_MIRROR) {
				int newTransform;
				int newX;
				if (trans == Sprite.TRANS_MIRROR) {
					newTransform = Sprite.TRANS_NONE;
					newX = -(tx + w) + x;
				} else if (trans == Sprite.TRANS_MIRROR_ROT180) {
					newTransform = Sprite.TRANS_ROT180;
					newX = -(tx + w) + x;
				} else if (trans == Sprite.TRANS_ROT90) {
					// A 90 or 270 degree rotation makes the block h pixels wide on screen, so h
					// sets the flip offset.
					newTransform = Sprite.TRANS_MIRROR_ROT270;
					newX = -(tx + h) + x;
				} else if (trans == Sprite.TRANS_ROT180) {
					newTransform = Sprite.TRANS_MIRROR_ROT180;
					newX = -(tx + w) + x;
				} else if (trans == Sprite.TRANS_ROT270) {
					newTransform = Sprite.TRANS_MIRROR_ROT90;
					newX = -(tx + h) + x;
				} else {
					// Remaining transforms, TRANS_NONE among them, take the sprite's own transform
					// and the width offset.
					newTransform = transform;
					newX = -(tx + w) + x;
				}
				g.drawRegion(images[imgIdx], x1, y1, w, h, newTransform, newX, y + ty, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawRegion(images[imgIdx], x1, y1, w, h, trans, x + tx, y + ty, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public final void reset() {
		// Rewinds to the first frame and restarts the delay count, so advance can run an animation
		// again after it stopped on its last frame.
		this.frameIndex = 0;
		this.tick = 0;
	}
}
