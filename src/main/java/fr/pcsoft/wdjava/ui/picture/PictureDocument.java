/*
 * Root of a parsed picture tree, and the entry point for loading one from a raw resource, a file,
 * a stream or a byte array and turning it into a Bitmap or a PictureImageDrawable. Every loader
 * reads through readPicture, renders through PictureRenderer and releases the document in a
 * finally block, returning null when reading failed. During parsing, attach builds the tree: the
 * single root must be a PictureFrame, and other elements go into containers. findElement and the
 * bounds methods read that root, so it must be attached first.
 */
package fr.pcsoft.wdjava.ui.picture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class PictureDocument implements PictureElement {

	public static final int DEFAULT_FLAGS	= 1;

	private PictureFrame	element			= null;
	private String			name			= null;
	private String			description		= null;
	private String			tag				= null;

	/**
	 * Renders the resource at the requested size and releases the document even if rendering
	 * throws. A null result means the resource was missing or could not be parsed.
	 */
	public static final Bitmap loadBitmapFromId(int resId, int width, int height) {
		Bitmap r = null;
		final PictureDocument picture = openPictureById(resId);
		if(picture != null) {
			try {
				r = renderBitmap(picture, width, height);
			} finally {
				picture.release();
			}
		}
		return r;
	}

	/**
	 * Accepts a null document, so callers need not check before rendering.
	 */
	private static final Bitmap renderBitmap(final PictureDocument picture, final int width, final int height) {
		return picture != null ? PictureRenderer.renderBitmap(picture, width, height) : null;
	}

	public static final Bitmap loadBitmapFromStream(final InputStream stream, final int width, final int height) {
		Bitmap r = null;
		final PictureDocument picture = readPicture(stream, 0);
		if(picture != null) {
			try {
				r = renderBitmap(picture, width, height);
			} finally {
				picture.release();
			}
		}
		return r;
	}

	/**
	 * Loads from a raw resource if the name resolves to one, otherwise from a file.
	 */
	public static final Bitmap loadBitmapFromName(final String resName, final int width, final int height) {
		final int resId = ResourceHelper.getResourceId(resName);
		Bitmap r = null;
		// Valid resource ids are positive, so zero or a negative id sends the name down the file
		// path through FileUtils.getFile.
		if(resId > 0) {
			r = loadBitmapFromId(resId, width, height);
		} else {
			final PictureDocument picture = openPictureFile(FileUtils.getFile(resName));
			if(picture != null) {
				try {
					r = renderBitmap(picture, width, height);
				} finally {
					picture.release();
				}
			}
		}
		return r;
	}

	public static final Bitmap loadBitmapFromBytes(final byte[] bytes, final int width, final int height) {
		Bitmap r = null;
		// Follows the same read, render and release sequence as loadBitmapFromStream, over an
		// in-memory stream.
		final PictureDocument picture = readPicture(new ByteArrayInputStream(bytes), 0);
		if(picture != null) {
			try {
				r = renderBitmap(picture, width, height);
			} finally {
				picture.release();
			}
		}
		return r;
	}

	PictureDocument() {
	}

	/**
	 * Depth-first search, starting at the given node (or the root element), for an element whose id matches.
	 */
	private NamedPictureElement findElementByName(final PictureContainer node, final String name) {
		// A null node starts the search at the root frame, which must already be attached. The
		// start node is matched first, then its children in order, recursing into each child that
		// is also a container. The first match in depth-first order wins.
		final PictureContainer c = node != null ? node : element;
		NamedPictureElement e = (NamedPictureElement) c;
		if(!name.equals(e.getId())) {
			for(final PictureNodeBase n: c.getChildren()) {
				if(n instanceof NamedPictureElement) {
					e = (NamedPictureElement) n;
					if(name.equals(e.getId())) {
						return e;
					}
					if(e instanceof PictureContainer) {
						e = findElementByName((PictureContainer) e, name);
						if(e != null) {
							return e;
						}
					}
				}
			}
			return null;
		}
		return e;
	}

	public static final PictureDocument openPictureById(final int resId) {
		PictureDocument picture = null;
		try {
			// A missing resource is reported with messages[4] and yields null instead of
			// propagating the exception. A missing file is handled the same way with messages[6].
			picture = readPicture(WDAppManager.getResources().openRawResource(resId), 0);
		} catch(final Resources.NotFoundException e) {
			DebugAssert.reportError(messages[4], e);
		}
		return picture;
	}

	public static final PictureDocument openPictureFile(final File file) {
		PictureDocument picture = null;
		try {
			picture = readPicture(new BufferedInputStream(new FileInputStream(file)), 0);
		} catch(final FileNotFoundException e) {
			DebugAssert.reportError(messages[6], e);
		}
		return picture;
	}

	public static final PictureDocument readPicture(final InputStream in, final int flags) {
		// A fresh reader is used for each call. A PictureException is reported with messages[5]
		// and becomes null, and reset runs in the finally block whether or not parsing succeeded.
		final PictureReader reader = new PictureReader();
		try {
			return reader.parse(in, flags);
		} catch(final PictureException e) {
			DebugAssert.reportError(messages[5], e);
			return null;
		} finally {
			reader.reset();
		}
	}

	private static final PictureImageDrawable toPictureDrawable(final PictureDocument picture) {
		if(picture != null) {
			// When the renderer returns null, no drawable is produced, so callers get null rather
			// than an empty drawable.
			final Picture p = PictureRenderer.renderPicture(picture);
			if(p != null) {
				return new PictureImageDrawable(p);
			}
		}
		return null;
	}

	public static final PictureImageDrawable loadDrawableFromStream(final InputStream in) {
		PictureImageDrawable d = null;
		final PictureDocument p = readPicture(in, 0);
		if(p != null) {
			try {
				d = toPictureDrawable(p);
			} finally {
				p.release();
			}
		}
		return d;
	}

	public static final PictureImageDrawable loadDrawableFromBytes(final byte[] bytes) {
		PictureImageDrawable d = null;
		final PictureDocument p = readPicture(new ByteArrayInputStream(bytes), 0);
		if(p != null) {
			try {
				d = toPictureDrawable(p);
			} finally {
				p.release();
			}
		}
		return d;
	}

	public static final PictureImageDrawable loadDrawableFromId(final int resId) {
		PictureImageDrawable d = null;
		final PictureDocument picture = openPictureById(resId);
		if(picture != null) {
			try {
				d = toPictureDrawable(picture);
			} finally {
				picture.release();
			}
		}
		return d;
	}

	/**
	 * Loads from a raw resource if the name resolves to one, otherwise from a file.
	 */
	public static final PictureImageDrawable loadDrawableFromName(final String resName) {
		PictureImageDrawable d = null;
		final int resId = ResourceHelper.getResourceId(resName);
		if(resId > 0) {
			d = loadDrawableFromId(resId);
		} else {
			final PictureDocument picture = openPictureFile(FileUtils.getFile(resName));
			if(picture != null) {
				try {
					d = toPictureDrawable(picture);
				} finally {
					picture.release();
				}
			}
		}
		return d;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getName() {
		// The name and description getters map null to an empty string, while getTag returns null
		// unchanged.
		return name != null ? name : "";
	}

	public final void setDescription(final String desc) {
		this.description = desc;
	}

	public final String getDescription() {
		return description != null ? description : "";
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(final String tag) {
		this.tag = tag;
	}

	@Override
	public PictureElement getParent() {
		return null;
	}

	@Override
	public PictureDocument asPicture() {
		return this;
	}

	/**
	 * Attaches an element either as the document root or as a child of a container.
	 */
	final void attach(final PictureElement parent, final NamedPictureElement e) throws PictureException {
		// The document itself accepts only the root frame. A second root is reported through
		// DebugAssert.check with messages[0] before the assignment replaces the first.
		if(parent == this) {
			if(e instanceof PictureFrame) {
				DebugAssert.check(element == null, messages[0]);
				element = ((PictureFrame) e);
			} else {
				throw new PictureException(messages[1]);
			}
		} else if(parent instanceof PictureContainer) {
			final PictureContainer pc = (PictureContainer) parent;
			// The child is added before its parent link is set. A parent that is neither this
			// document nor a container throws with messages[2].
			pc.addChild(e);
			e.setParent(pc);
		} else {
			throw new PictureException(messages[2]);
		}
	}

	@Override
	public void addChild(final PictureContainer child) throws PictureException {
		// Children reach the document only through attach, so this throws with messages[3] on
		// every call.
		throw new PictureException(messages[3]);
	}

	/**
	 * Resolves a reference: the first character is a prefix, the rest is the element id.
	 */
	final PictureNodeBase findElement(final String name) {
		PictureNodeBase node = null;
		// A null reference, or one shorter than two chars, returns null. Otherwise the first char
		// is dropped and the rest is looked up from the root, so a five-char reference searches
		// for the four-char id that follows it.
		if(name != null && name.length() > 1) {
			if(name.startsWith("")) {
				node = findElementByName(null, name.substring(1));
			}
		}
		return node;
	}

	@Override
	public void release() {
		// Releases the whole tree through the root frame and clears the text fields. Afterwards
		// the bounds methods fall back to their no-root results.
		if(element != null) {
			element.release();
			element = null;
		}
		name = null;
		description = null;
		tag = null;
	}

	public final RectF computeBounds(final float dpi) {
		if(element != null) {
			final PictureLength w = element.width;
			final PictureLength h = element.height;
			final RectF bounds = element.getBounds();
			if(w != null) {
				float width, height;
				// A percent width scales the frame bounds, so 50 percent of bounds 200 wide gives
				// 100. Any other unit is converted with toPixels at the given dpi.
				if(w.getUnit() == LengthUnit.percent && bounds != null) {
					width = w.getValue() * bounds.width() / 100.0F;
				} else {
					width = w.toPixels(dpi);
				}
				if(h != null) {
					if(h.getUnit() == LengthUnit.percent && bounds != null) {
						height = bounds.height() * h.getValue() / 100.0F;
					} else {
						height = h.toPixels(dpi);
					}
				} else if(bounds != null) {
					height = bounds.height() * width / bounds.width();
				} else {
					height = width;
				}
				return new RectF(0, 0, width, height);
			}
			// Width not defined
			if(bounds != null) {
				return bounds;
			}
		}
		return null;
	}

	public final RectF computeBoundsOrDefault(final float dpi) {
		if(element != null) {
			final RectF bounds = element.getBounds();
			// computeBounds is tried only when the frame has no bounds, and a 512x512 rect is the
			// fallback after that. With no root at all, the result is an empty rect at the origin.
			if(bounds == null) {
				final RectF size = computeBounds(dpi);
				if(size != null) {
					return size;
				}
				return new RectF(0, 0, 512, 512);
			}
			return bounds;
		}
		return new RectF(0, 0, 0, 0);
	}

	public final PictureFrame getElement() {
		return element;
	}

	/**
	 * A message table indexed by the error paths above: 0 for a second root, 1 for a non-frame
	 * root, 2 for an invalid parent, 3 for addChild, 4 for a missing resource, 5 for a parse
	 * failure and 6 for a missing file.
	 */
	private static final String	messages[]	= {
			(decodeChars(toXorChars(""))),
			(decodeChars(toXorChars(""))),
			(decodeChars(toXorChars(""))),
			(decodeChars(toXorChars(""))),
			(decodeChars(toXorChars(""))),
			(decodeChars(toXorChars(""))),
			(decodeChars(toXorChars(""))), };

	/**
	 * Decodes an XOR-obfuscated string constant.
	 */
	private static String decodeChars(final char[] chars) {
		char c;
		final int l = chars.length;
		// Uses the same per-index XOR scheme as the style classes, but with this class's five
		// keys, changing the array in place.
		for(int i = 0; i < l; ++i) {
			c = chars[i];
			switch(i % 5) {
				case 0:
					c ^= (char) 8;
					break;
				case 1:
					c ^= (char) 64;
					break;
				case 2:
					c ^= (char) 23;
					break;
				case 3:
					c ^= (char) 77;
					break;
				default:
					c ^= (char) 123;
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(final String s) {
		final char[] tmp = s.toCharArray();
		// A single-char input is flipped with the position-4 key.
		if(tmp.length == 1) {
			tmp[0] ^= (char) 123;
		}
		return tmp;
	}
}
