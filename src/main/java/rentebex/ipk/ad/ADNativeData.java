package rentebex.ipk.ad;

/**
 * A native ad: the URL of its image, its title and its text.
 */
public class ADNativeData {

	public String imagePath;
	public String title;
	public String content;

	/**
	 * The arguments come in the order image, title, text, which is how AdTaskHandler passes them.
	 */
	public ADNativeData(String imagePath, String title, String content) {
		this.imagePath = imagePath;
		this.title = title;
		this.content = content;
	}
}
