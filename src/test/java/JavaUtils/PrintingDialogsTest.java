/*
 * Drives the file dialogs and printing through real windows. Each blocking dialog call runs on its
 * own thread via show, while the test thread polls Window.getWindows() until a FileDialog shows or
 * a button labelled Print appears. It then fills in a file, presses Escape or clicks Print. The
 * print check then polls the PDF folder in the home directory until one new, complete PDF file
 * appears.
 */
package JavaUtils;

import JavaUtils.io.EFile;
import JavaUtils.io.FileRecord;
import JavaUtils.util.Printer;
import org.junit.Test;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Jobs 28 and 34, under Xvfb: the file dialogs, and printing to the CUPS-PDF printer. */
public class PrintingDialogsTest {

    /**
     * Depth-first search for a button whose text equals the label exactly; the first match in
     * child order wins, and null comes back if none does.
     */
    static AbstractButton button(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        if (c instanceof Container) {
            Component[] kids = ((Container) c).getComponents();
            for (int i = 0; i < kids.length; i++) {
                AbstractButton b = button(kids[i], text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The showing FileDialog, once its native dialog has had time to come up. */
    static FileDialog showingFileDialog() {
        // Polls for 200 rounds of 50 ms, about ten seconds, before giving up with null; a dialog
        // that is found gets one more second before it is returned.
        for (int i = 0; i < 200; i++) {
            ConnectionTest.sleep(50);
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++)
                if (ws[j] instanceof FileDialog && ws[j].isShowing()) {
                    ConnectionTest.sleep(1000);
                    return (FileDialog) ws[j];
                }
        }
        return null;
    }

    /**
     * The dialog call runs on a new thread so the test thread stays free to drive the dialog; get
     * on the returned task yields the call's result.
     */
    static FutureTask<FileRecord> show(Callable<FileRecord> dialog) {
        FutureTask<FileRecord> task = new FutureTask<FileRecord>(dialog);
        new Thread(task).start();
        return task;
    }

    @Test public void fileDialogsReturnTheChosenFileOrNull() throws Exception {
        Callable<FileRecord> open = new Callable<FileRecord>() { public FileRecord call() { return EFile.openFile(); } };
        Callable<FileRecord> save = new Callable<FileRecord>() { public FileRecord call() { return EFile.saveFile(); } };
        String dir = System.getProperty("java.io.tmpdir");
        Callable[] both = {open, save};
        for (int i = 0; i < both.length; i++) {
            FutureTask<FileRecord> chosen = show(both[i]);
            FileDialog d = showingFileDialog();
            assertNotNull(d);
            d.setDirectory(dir);
            d.setFile("chosen" + i + ".txt");
            // Hiding the dialog after its directory and file are set ends it with that choice:
            // chosen0.txt for open and chosen1.txt for save.
            d.setVisible(false);
            assertEquals(new File(dir, "chosen" + i + ".txt"), chosen.get(10, TimeUnit.SECONDS));
            ConnectionTest.sleep(500);

            FutureTask<FileRecord> cancelled = show(both[i]);
            assertNotNull(showingFileDialog());
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_ESCAPE);
            robot.keyRelease(KeyEvent.VK_ESCAPE);
            assertNull(cancelled.get(10, TimeUnit.SECONDS));
        }
    }

    @Test public void imageIsPrintedToThePdfPrinter() throws Exception {
        File out = new File(System.getProperty("user.home"), "PDF");
        // Counting the files before printing lets the poll below tell the one new file apart.
        int before = out.exists() ? out.list().length : 0;
        BufferedImage img = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 300, 100);
        g.setColor(Color.black);
        g.drawString("Printed by JavaUtils", 20, 50);
        Frame frame = new Frame();
        new Printer(frame).print(img);
        AbstractButton print = null;
        for (int i = 0; i < 200 && print == null; i++) {
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length && print == null; j++)
                if (ws[j].isShowing()) print = button(ws[j], "Print");
            if (print == null) ConnectionTest.sleep(50);
        }
        assertNotNull("print dialog", print);
        final AbstractButton press = print;
        // invokeAndWait runs the click on the event dispatch thread and returns only after it has
        // run.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { press.doClick(); } });
        String pdf = "";
        // Polls for up to 600 rounds of 50 ms, about 30 seconds; a PDF ends with its %%EOF marker,
        // so a file still being written keeps the loop going.
        for (int i = 0; i < 600 && !pdf.trim().endsWith("%%EOF"); i++) {
            ConnectionTest.sleep(50);
            File[] pdfs = out.listFiles();
            if (pdfs == null || pdfs.length == before) continue;
            assertEquals(before + 1, pdfs.length);
            File newest = pdfs[0];
            for (int j = 1; j < pdfs.length; j++) if (pdfs[j].lastModified() > newest.lastModified()) newest = pdfs[j];
            // ISO-8859-1 maps every byte to one char, so binary PDF content reads without decoding
            // errors.
            pdf = new String(Files.readAllBytes(newest.toPath()), "ISO-8859-1");
        }
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.trim().endsWith("%%EOF"));
        frame.dispose();
    }
}
