package com.obmebex.gdx.jade;

public class JadeFileEntry {

	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_AUDIO = 3;
	public static final int TYPE_BINARY = 4;
	public static final int TYPE_OTHER = 5;

	public JadeFileEntry(String pathIn, int typeIn) {
		// Size defaults to 1 and the MIME type is derived from the path.
		this(pathIn, typeIn, 1L, MimeTypes.getMimeType(pathIn));
	}

	public JadeFileEntry(String pathIn, int typeIn, long sizeIn, String mimeTypeIn) {
		// Store path as a relative path, always use forward slashes
		String path = pathIn.replace('\\', '/');
		// Only one leading slash is removed; for example "\\img\\a.png" becomes "img/a.png".
		this.path = path.startsWith("/") ? path.substring(1) : path;
		this.type = typeIn;
		this.size = sizeIn;
		this.mimeType = mimeTypeIn;
	}

	public String path;
	public int type;
	public long size;
	public String mimeType;

	public String getTypeCode() {
		if (type == TYPE_IMAGE) {
			return "i";
		} else if (type == TYPE_TEXT) {
			return "t";
		} else if (type == TYPE_AUDIO) {
			return "a";
		} else {
			// TYPE_BINARY, TYPE_OTHER and unknown values all map to "b".
			return "b";
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof JadeFileEntry)) {
			return false;
		}
		// Equality compares type code, path, size and MIME type through toString, so a binary and
		// an other-typed entry can be equal; hashCode uses the same string to match.
		return this.toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return this.toString().hashCode();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.getTypeCode()).append(":").append(this.path).append(":").append(this.size).append(":").append(this.mimeType);
		return sb.toString();
	}
}
