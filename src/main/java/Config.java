/** The player's steering state: tile, heading, queued turn and speed. */
public final class Config {
	public int cols;
	public int rows;
	public int speed;
	public int price;
	public int basePrice;
	public boolean recording;
	public int stepSize;
	public int lastDir;
	public int gridX;
	public int gridY;
	public int gridW;
	public int gridH;
	public long timestamp;
	public int direction;
}
