// The small working replacement of the app's API server: the sizes and kinds of uploaded files,
// and the plain colour pictures that stand for seeded photos, icons and video thumbnails.
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class Images {

	private Images() {
	}

	/** The kind of a file by its first bytes: "image", "video", "audio" or "file". */
	public static String kind(byte[] data) {
		return extension(data).matches("jpg|png|gif|bmp|webp") ? "image"
				: extension(data).matches("mp4|3gp") ? "video"
				: extension(data).equals("amr") ? "audio" : "file";
	}

	/** The file name extension its first bytes show ("bin" when unknown). */
	public static String extension(byte[] d) {
		if (starts(d, 0, 0xFF, 0xD8, 0xFF)) {
			return "jpg";
		}
		if (starts(d, 0, 0x89, 'P', 'N', 'G')) {
			return "png";
		}
		if (starts(d, 0, 'G', 'I', 'F', '8')) {
			return "gif";
		}
		if (starts(d, 0, 'B', 'M')) {
			return "bmp";
		}
		if (starts(d, 0, 'R', 'I', 'F', 'F') && starts(d, 8, 'W', 'E', 'B', 'P')) {
			return "webp";
		}
		if (starts(d, 4, 'f', 't', 'y', 'p')) {
			return d.length >= 11 && new String(d, 8, 3, StandardCharsets.ISO_8859_1).equals("3gp") ? "3gp" : "mp4";
		}
		if (starts(d, 0, '#', '!', 'A', 'M', 'R')) {
			return "amr";
		}
		return "bin";
	}

	public static String mimeType(String extension) {
		switch (extension) {
			case "jpg":
				return "image/jpeg";
			case "png":
			case "gif":
			case "bmp":
			case "webp":
				return "image/" + extension;
			case "mp4":
				return "video/mp4";
			case "3gp":
				return "video/3gpp";
			case "amr":
				return "audio/amr";
			default:
				return "application/octet-stream";
		}
	}

	private static boolean starts(byte[] data, int offset, int... bytes) {
		if (data.length < offset + bytes.length) {
			return false;
		}
		for (int i = 0; i < bytes.length; i++) {
			if ((data[offset + i] & 0xFF) != bytes[i]) {
				return false;
			}
		}
		return true;
	}

	/** {width, height} of a picture, or {0, 0} when it can't be read. */
	public static int[] size(byte[] data) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image != null) {
				return new int[] {image.getWidth(), image.getHeight()};
			}
		} catch (IOException | RuntimeException e) {
			// not a picture ImageIO reads
		}
		return new int[] {0, 0};
	}

	/** A PNG of one colour ("rrggbb"), width x height (each kept within 1..2000). */
	public static byte[] solid(String rgb, int width, int height) throws IOException {
		int w = Math.max(1, Math.min(2000, width));
		int h = Math.max(1, Math.min(2000, height));
		Color color;
		try {
			color = new Color(Integer.parseInt(rgb, 16));
		} catch (NumberFormatException e) {
			color = Color.LIGHT_GRAY;
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
