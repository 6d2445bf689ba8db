/*
 * Exercises the string, file, property and date helpers with small literal inputs and exact
 * expected outputs. File checks work inside a TemporaryFolder that JUnit creates fresh for each
 * test. The property tests round-trip data through that folder and through memory streams, and
 * they write to /dev/full to provoke a write failure.
 */
package JavaUtils;

import JavaUtils.io.EFile;
import JavaUtils.io.FileRecord;
import JavaUtils.string.StringCutter;
import JavaUtils.string.StringReverser;
import JavaUtils.string.StringStream;
import JavaUtils.util.Idate;
import JavaUtils.util.TagProperties;
import JavaUtils.util.UProperties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import static org.junit.Assert.*;

/** Jobs 24-27 and 29-31: string helpers, files, property files and dates. */
public class TextFilesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void stringCutterCutsForwardAndReverse() {
        // In mode 0 with width 4, the text breaks at each space, and every piece ends with the
        // separator and a newline.
        assertEquals("ab;\ncd;\nefg;\n", StringCutter.cutTheString("ab cd efg", 0, 4, ";"));
        assertEquals("abcdef;\n", StringCutter.cutTheString("abcdef", 0, 4, ";"));
        // In mode 1 with width 7, "bbb ccc" stays together and "aaa" stands alone, so the last
        // pieces are filled first; filling forward would have given "aaa bbb" instead.
        assertEquals("aaa;\nbbb ccc;\n", StringCutter.cutTheString("aaa bbb ccc", 1, 7, ";"));
        assertEquals("a-b c", StringCutter.Sreplace("a b c", " ", "-"));
    }

    @Test public void stringReverserMirrorsBracketsAndTellsType() {
        StringReverser r = new StringReverser("ab(c)  [d]");
        // Reversal mirrors each bracket so that pairs still open before they close, and the double
        // space comes out single.
        assertEquals("[d] (c)ba", r.getRevString());
        assertEquals(0, r.getType());
        // Text made only of these characters gives type 1, the plain ASCII above gives 0, and
        // these characters mixed with ASCII letters and digits give 2.
        r.replaceString("\u00e0\u00e1\u00e2");
        assertEquals(1, r.getType());
        r.replaceString("\u00e0\u00e1a1");
        assertEquals(2, r.getType());
        r.replaceString("12 abc");
        assertEquals("21cba ", r.getSpecialRevString());
    }

    @Test public void stringStreamReadsLinesAndRewinds() {
        StringStream s = new StringStream("one\ntwo\n");
        assertEquals("one", s.readLine());
        assertEquals("two", s.readLine());
        assertNull(s.readLine());
        s.rewind();
        assertEquals("one", s.readLine());
    }

    @Test public void efileAndFileRecordReadWriteAndNames() throws Exception {
        String dir = tmp.getRoot().getPath();
        String f = dir + "/a.tar.gz";
        assertTrue(EFile.writeFile(f, " x \ny\n"));
        // With trimming on, each line loses its surrounding spaces; with it off, the text comes
        // back as written except that every line ends in CRLF.
        assertEquals("x\ny\n", EFile.readFile(f, true).toString());
        assertEquals(" x \r\ny\r\n", EFile.readFile(f, false).toString());
        assertTrue(EFile.writeFile102(dir + "/b.txt", "p\nq"));
        assertEquals("p\nq\n", EFile.readFile102(dir + "/b.txt", true).toString());
        assertEquals("", EFile.readFile(dir + "/none", true).toString());
        // Saving is allowed only under a name that does not exist yet, and the check itself
        // creates no file.
        assertFalse(EFile.legalNameToSave(f));
        assertTrue(EFile.legalNameToSave(dir + "/new.txt"));
        assertFalse(new File(dir + "/new.txt").exists());

        FileRecord r = new FileRecord(dir, "a.tar.gz");
        assertEquals(tmp.getRoot().getAbsolutePath() + File.separator, r.getDir());
        assertEquals("a.tar.gz", r.getFileName());
        // The extension is everything after the first dot, so a.tar.gz gives tar.gz.
        assertEquals("tar.gz", r.getExtension());
        assertTrue(r.legalFileName());
        assertEquals("", new FileRecord(dir, "none").getFileName());
        assertFalse(new FileRecord(dir + "/nodir/x").legalFileName());

        // With an extension given, only matching files are deleted; without one, the directory is
        // emptied; a plain file path gives false.
        assertTrue(EFile.clearDirectory(dir, "txt"));
        assertFalse(new File(dir + "/b.txt").exists());
        assertTrue(new File(f).exists());
        assertTrue(EFile.clearDirectory(dir));
        assertEquals(0, tmp.getRoot().list().length);
        assertFalse(EFile.clearDirectory(f));
    }

    @Test public void upropertiesLoadSaveAndDefaults() throws Exception {
        File f = tmp.newFile("p.properties");
        EFile.writeFile(f.getPath(), "# note\nn = 42\nflag=TRUE\nurl = a=b\nbad\n");
        UProperties p = new UProperties();
        p.load(f.getPath());
        assertEquals(42, p.getIntProperty("n", 0));
        assertEquals(42, p.getShortProperty("n", (short) 0));
        assertEquals("a=b", p.getProperty("url"));
        assertTrue(p.getBooleanProperty("flag", false));
        assertTrue(p.getBooleanProperty("absent", true));
        // "a=b" reads as false even though the default is true, while a missing key takes its
        // default; "a=b" is likewise no int, so 8 comes back.
        assertFalse(p.getBooleanProperty("url", true));
        assertEquals(7, p.getIntProperty("absent", 7));
        assertEquals(8, p.getIntProperty("url", 8));
        p.put("m", 5);
        p.save();
        UProperties q = new UProperties();
        q.load(f.toURI().toURL());
        assertEquals(5, q.getIntProperty("m", 0));
        // The four entries are n, flag, url and m; neither the comment nor the line without '='
        // was kept.
        assertEquals(4, q.size());
        try { q.save("/dev/full"); fail(); } catch (IOException e) { }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        q.save(out);
        UProperties r = new UProperties();
        r.load(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(q, r);
    }

    @Test public void tagPropertiesLoadAndSaveBlocks() throws Exception {
        TagProperties p = new TagProperties();
        // Text before the first tag is dropped, each block ends at an empty line, and its lines
        // lose their leading spaces and are joined with newlines.
        p.load(new ByteArrayInputStream("skip\n[one]\n line1\nline2\n\n[two]\nv\n".getBytes()));
        assertEquals("line1\nline2", p.getProperty("one"));
        assertEquals("v", p.getProperty("two"));
        String f = tmp.getRoot() + "/t.txt";
        p.save(f);
        TagProperties q = new TagProperties();
        q.load(f);
        assertEquals(p, q);
        p.load(new ByteArrayInputStream("[ three ]\nw\n".getBytes()));
        p.save(f);
        q.load(f);
        assertEquals("w", q.getProperty("three"));
        try { p.save("/dev/full"); fail(); } catch (IOException e) { }
    }

    @Test public void idateParsesFormatsAndRolls() {
        Idate d = new Idate("1997-02-08");
        assertEquals("08/02/1997", d.toIString());
        assertEquals("February 08, 1997", d.toText());
        assertEquals("March 08, 1997", new Idate("08/03/1997").toText());
        assertEquals("November 08, 1997", new Idate("08/11/1997").toText());
        Idate e = new Idate(8, 2, 1997);
        assertEquals(d.toString(), e.toString());
        // Rolling 30 days from 8 February 1997 works out as follows: 20 days reach 28 February in
        // that non-leap year, one more gives 1 March, and nine more give 10 March.
        e.rollDays(30);
        assertEquals("10/03/1997", e.toIString());
        assertEquals(30, e.difference(d));
        assertEquals(-30, d.difference(e));
        assertEquals("29/02/2004", new Idate(29, 2, 2004).toIString());
        // A year of 104 is taken as 1900 + 104 = 2004, while 1900 itself stays unchanged.
        assertEquals("29/02/2004", new Idate(29, 2, 104).toIString());
        assertEquals("01/01/1900", new Idate(1, 1, 1900).toIString());
        String[] bad = {"1997-2", "x/02/1997", "32/01/1997", "01/13/1997", "00/01/1997"};
        for (int i = 0; i < bad.length; i++) {
            try { new Idate(bad[i]); fail(bad[i]); } catch (IllegalArgumentException ex) { }
        }
    }
}
