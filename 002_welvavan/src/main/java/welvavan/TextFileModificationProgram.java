/*
 * Rewrites a map file in place. Lines are copied through, but after a line containing the given
 * marker text, the next 32 comma-separated lines are parsed into a 32x32 grid of tile ids. Empty
 * cells that border filled cells (value 1) become edge or corner ids, and the grid is emitted
 * where those rows were. main runs this once on a file in the working directory and exits with
 * status 1 on failure.
 */
package welvavan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class TextFileModificationProgram {
	public static boolean retileLayer(String filePath, String content) {
	    int WIDTH = 32;
	    int HEIGHT = 32;
        
	    // curLineNumber is the grid row being filled. startSearch stays set while rows after the
	    // marker are collected. fillNumbers is true only during the iteration that reads the last
	    // row.
	    int curLineNumber = 0;
	    boolean startSearch = false;
	    boolean fillNumbers = false;
	      
	    try (BufferedReader file = new BufferedReader(new FileReader(filePath))) {
		String line;
		// Accumulates the whole output text, which is written only after the loop ends, so a read
		// or parse failure leaves the file as it was.
		String input = "";
		int[][] numbers = new int[HEIGHT][WIDTH];
		    
		while((line = file.readLine()) != null) {
		    if (line.contains(content)) {
			input += line + '\n';
			startSearch = true;
		    } else if (startSearch && line.contains(",")) {
			// Only the first WIDTH fields are parsed, so a shorter row or a non-numeric field
			// throws into the catch. Grid rows are not appended here; they are re-emitted from
			// numbers.
			String[] strNums = line.split(",");
			for (int j = 0; j < WIDTH; j++) {
			    numbers[curLineNumber][j] = Integer.parseInt(strNums[j]);
			}
			curLineNumber++;
			
			// Once HEIGHT rows are read, later comma lines are copied unchanged, and a later
			// marker line restarts filling at row 0.
			if (curLineNumber == HEIGHT) {
			    startSearch = false;
			    fillNumbers = true;
			    curLineNumber = 0;
			}
		    } else if (!fillNumbers) {
			input += line + '\n';
		    }
		    // Tile ids for the four variants of each edge and corner type
		    int corners[] = { 4, 5, 6, 7 };
		    int lefts[] = { 11, 12, 13, 14 };
		    int tops[] = { 18, 19, 20, 21 };
		    int bottoms[] = { 25, 26, 27, 28 };
		    int rights[] = { 32, 33, 34, 35 };
		    int topLefts[] = { 39, 40, 41, 42 };
		    int bottomRights[] = { 46, 47, 48, 49 };
		    int bottomLefts[] = { 53, 54, 55, 56 };
		    int topRights[] = { 60, 61, 62, 63 };
		    
		    boolean right = false;
		    boolean left = false;
		    boolean top = false;
		    boolean bottom = false;
		    boolean corner1 = false;
		    boolean corner2 = false;
		    boolean corner3 = false;
		    boolean corner4= false;

		    // Once the whole grid is read, replace empty cells next to filled (1) cells with edge tiles
		    if (fillNumbers) {
			for (int i = 0; i < HEIGHT; i++) {
			    for (int j = 0; j < WIDTH; j++) {
				// Only rows and columns 3 through 29 are retiled, which keeps the i±1 and j±1
				// reads in bounds and leaves an outer border unchanged.
				if (i > 2 && i < HEIGHT-2 && j > 2 && j < WIDTH-2) {
				    // Only 0 cells are rewritten, and every new id is 4 or more, so no cell
				    // becomes 1 and the scan order cannot change which neighbours count as filled.
				    if (numbers[i][j] == 0) {
					if (numbers[i][j+1] == 1) {
					    right = true;
					}
					if (numbers[i][j-1] == 1) {
					    left = true;
					}
					if (numbers[i-1][j] == 1) {
					    top = true;
					}
					if (numbers[i+1][j] == 1) {
					    bottom = true;
					}
					if (numbers[i+1][j-1] == 1) {
					    corner1 = true;
					}
					if (numbers[i-1][j+1] == 1) {
					    corner2 = true;
					}
					if (numbers[i-1][j-1] == 1) {
					    corner3 = true;
					}
					if (numbers[i+1][j+1] == 1) {
					    corner4 = true;
					}
					// Pairs of edges are tried before single edges. Example: filled below and
					// right, with (i+1,j-1) filled and (i-1,j+1) empty, fails the first two checks
					// and gets bottomRights[2], which is 48.
					if (bottom && right) {
					    if (numbers[i+1][j-1] != 1 && numbers[i-1][j+1] != 1) {
						numbers[i][j] = bottomRights[3];
					    } else if (numbers[i+1][j-1] != 1) {
						numbers[i][j] = bottomRights[1];
					    } else if (numbers[i-1][j+1] != 1) {
						numbers[i][j] = bottomRights[2];
					    } else {
						numbers[i][j] = bottomRights[0];
					    }
					} else if (top && right) {
					    if (numbers[i-1][j-1] != 1 && numbers[i+1][j+1] != 1) {
						numbers[i][j] = topRights[3];
					    } else if (numbers[i-1][j-1] != 1) {
						numbers[i][j] = topRights[1];
					    } else if (numbers[i+1][j+1] != 1) {
						numbers[i][j] = topRights[2];
					    } else {
						numbers[i][j] = topRights[0];
					    }
					} else if (bottom && left) {
					    if (numbers[i-1][j-1] != 1 && numbers[i+1][j+1] != 1) {
						numbers[i][j] = bottomLefts[3];
					    } else if (numbers[i-1][j-1] != 1) {
						numbers[i][j] = bottomLefts[1];
					    } else if (numbers[i+1][j+1] != 1) {
						numbers[i][j] = bottomLefts[2];
					    } else {
						numbers[i][j] = bottomLefts[0];
					    }
					} else if (top && left) {
					    if (numbers[i+1][j-1] != 1 && numbers[i-1][j+1] != 1) {
						numbers[i][j] = topLefts[3];
					    } else if (numbers[i+1][j-1] != 1) {
						numbers[i][j] = topLefts[1];
					    } else if (numbers[i-1][j+1] != 1) {
						numbers[i][j] = topLefts[2];
					    } else {
						numbers[i][j] = topLefts[0];
					    }
					} else if (bottom) {
					    if (numbers[i+1][j-1] != 1 && numbers[i+1][j+1] != 1) {
						numbers[i][j] = bottoms[3];
					    } else if (numbers[i+1][j-1] != 1) {
						numbers[i][j] = bottoms[1];
					    } else if (numbers[i+1][j+1] != 1) {
						numbers[i][j] = bottoms[2];
					    } else {
						numbers[i][j] = bottoms[0];
					    }
					} else if (top) {
					    if (numbers[i-1][j-1] != 1 && numbers[i-1][j+1] != 1) {
						numbers[i][j] = tops[3];
					    } else if (numbers[i-1][j-1] != 1) {
						numbers[i][j] = tops[1];
					    } else if (numbers[i-1][j+1] != 1) {
						numbers[i][j] = tops[2];
					    } else {
						numbers[i][j] = tops[0];
					    }
					} else if (right) {
					    if (numbers[i-1][j+1] != 1 && numbers[i+1][j+1] != 1) {
						numbers[i][j] = rights[3];
					    } else if (numbers[i-1][j+1] != 1) {
						numbers[i][j] = rights[1];
					    } else if (numbers[i+1][j+1] != 1) {
						numbers[i][j] = rights[2];
					    } else {
						numbers[i][j] = rights[0];
					    }
					} else if (left) {
					    if (numbers[i-1][j-1] != 1 && numbers[i+1][j-1] != 1) {
						numbers[i][j] = lefts[3];
					    } else if (numbers[i-1][j-1] != 1) {
						numbers[i][j] = lefts[1];
					    } else if (numbers[i+1][j-1] != 1) {
						numbers[i][j] = lefts[2];
					    } else {
						numbers[i][j] = lefts[0];
					    }
					}

					// A cell with only diagonal filled neighbours gets a corner id, the first
					// match winning in the order below-left, above-right, above-left, below-right.
					// A 0 cell with no filled neighbour stays 0.
					if (!right && !left && !top && !bottom) {
					    if (corner1) {
						numbers[i][j] = corners[0];
					    } else if (corner2) {
						numbers[i][j] = corners[1];
					    } else if (corner3) {
						numbers[i][j] = corners[2];
					    } else if (corner4) {
						numbers[i][j] = corners[3];
					    }
					}
				    }
				    // Clearing the flags after each interior cell keeps one cell's neighbours from
				    // leaking into the next.
				    corner1 = corner2 = corner3 = corner4 = bottom = top = left = right = false;
				}
				input += Integer.toString(numbers[i][j]);
				// Every value gets a trailing comma except the grid's last, so each row line ends
				// in a comma except the final one.
				if (!(i == HEIGHT-1 && j == WIDTH-1)) {
				    input += ',';
				}
			    }
			    input += '\n';
			}
			fillNumbers = false;
		    }
		}
		System.out.println(input);
		// The input path is overwritten with the rebuilt text, encoded with the platform default
		// charset.
		FileOutputStream outputStream = new FileOutputStream(filePath);
		outputStream.write(input.getBytes());
		outputStream.close();

		file.close();
		return true;
	    } catch (Exception e) {
		System.out.println("Problem reading file. " + e);
		return false;
	    }
	}

	public static void main(String[] args) {

	    String filePath = System.getProperty("user.dir") + File.separator + "map_01.tmx";
	    
	    if (!retileLayer(filePath, "GrassGround")) {
		System.exit(1);
	    }
	    
	    System.out.println(System.getProperty("user.dir") + " done");
	}
}
