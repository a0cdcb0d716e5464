/*
 * Writes a small TMX map whose GrassGround CSV layer is a 32x32 grid. It runs
 * TextFileModificationProgram.retileLayer on that file in place and checks the result. A complete
 * grid must come back as 32 rows of 32 tiles, with edge and corner codes around the filled block.
 * A grid with one short row must print a reading problem and leave the file byte-for-byte as it
 * was.
 */
package welvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextFileModificationProgramTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A map whose GrassGround grid is empty but for a 3x3 block of filled cells at rows and columns 10 to 12. */
    private Path writeMap(int shortRow) throws Exception {
        StringBuilder map = new StringBuilder("<map>\n <layer name=\"GrassGround\">\n  <data encoding=\"csv\">\n");
        for (int i = 0; i < 32; i++) {
            // The value -1 matches no row, so the grid is complete. Any row index cuts that row to
            // 20 values, which makes the grid malformed.
            int width = i == shortRow ? 20 : 32;
            for (int j = 0; j < width; j++) {
                // Every value is followed by a comma except cell (31, 31), so only the last grid
                // line lacks a trailing comma.
                map.append(i >= 10 && i <= 12 && j >= 10 && j <= 12 ? 1 : 0).append(i == 31 && j == 31 ? "" : ",");
            }
            map.append('\n');
        }
        map.append("</data>\n </layer>\n</map>\n");
        Path file = folder.getRoot().toPath().resolve("map_01.tmx");
        Files.write(file, map.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String run(Path file) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured so the failure message can be checked, and the finally block restores
        // System.out even if retileLayer throws.
        System.setOut(new PrintStream(printed));
        try {
            TextFileModificationProgram.retileLayer(file.toString(), "GrassGround");
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void filledBlockIsRetiledWithEdgesAndCorners() throws Exception {
        Path file = writeMap(-1);
        run(file);
        List<String> lines = Files.readAllLines(file);
        // 3 opening lines, 32 grid rows and 3 closing lines make 38.
        assertEquals(38, lines.size());
        assertEquals("<map>", lines.get(0));
        assertEquals("  <data encoding=\"csv\">", lines.get(2));
        assertEquals("</data>", lines.get(35));
        assertEquals("</map>", lines.get(37));
        String[][] grid = new String[32][];
        // Grid rows start after the three opening lines, at index 3.
        for (int i = 0; i < 32; i++) grid[i] = lines.get(3 + i).split(",");
        assertEquals("7", grid[9][9]);    // only the lower right diagonal is filled
        assertEquals("26", grid[9][10]);  // bottom edge, left diagonal empty
        assertEquals("25", grid[9][11]);  // bottom edge, both diagonals filled
        assertEquals("32", grid[11][9]);  // right edge
        assertEquals("6", grid[13][13]);  // only the upper left diagonal is filled
        // The centre cell is filled on every side and keeps tile 1.
        assertEquals("1", grid[11][11]);
        assertEquals("0", grid[0][0]);
        assertEquals(32, grid[31].length);
    }

    @Test
    public void shortRowLeavesFileAsItWas() throws Exception {
        Path file = writeMap(5);
        byte[] before = Files.readAllBytes(file);
        String printed = run(file);
        assertTrue(printed.contains("Problem reading file."));
        // Comparing the full text shows that nothing was written back after the read failed.
        assertEquals(new String(before, StandardCharsets.UTF_8), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }
}
