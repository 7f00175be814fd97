/*
 * Exercises the AWT helper windows on screen with a real owner frame: a modal QuestionDialog built
 * on the event thread, the paging buttons of a WizardPanel, and the action of a MenuFrame menu
 * item. Buttons are found by label among a container's direct children and pressed by dispatching
 * an ActionEvent to them, not through simulated mouse input. The owner frame is disposed after
 * each test, which by AWT's rules also disposes the windows it owns.
 */
package com.zalnono.openviz2.fw.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class AwtDialogsTest {

    /**
     * Owner of the dialog and container of the wizard. JUnit makes a new instance per test, so
     * each test gets its own frame.
     */
    private final Frame _owner = new Frame("owner");

    @After
    public void closeWindows() {
        _owner.dispose();
    }

    /** Job 47: a modal MessageDialog shows its lines and buttons, and a press of "No" closes it with that choice. */
    @Test
    public void messageDialogReturnsThePressedButton() throws Exception {
        _owner.setBounds(0, 0, 600, 400);
        _owner.setVisible(true);
        // A FutureTask lets the test thread wait for the constructor to return and then receive
        // the dialog, with a time limit.
        FutureTask<QuestionDialog> shown = new FutureTask<QuestionDialog>(
                () -> new QuestionDialog(_owner, "Title", "line one\nline two", new String[] { "Yes", "No" }));
        EventQueue.invokeLater(shown); // as from a handler: the constructor returns once the dialog closes

        Window dialog = null;
        // Polls up to 200 times at 25 ms, about five seconds, for a showing window owned by the
        // frame. If none appears, dialog stays null and the checks below fail.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(25);
            for (Window w : _owner.getOwnedWindows())
                if (w.isShowing())
                    dialog = w;
        }
        // Each line of the message becomes one Label, and these are the dialog's first children.
        assertEquals("line one", ((Label)dialog.getComponent(0)).getText());
        assertEquals("line two", ((Label)dialog.getComponent(1)).getText());
        Button no = button(dialog, "No");
        EventQueue.invokeLater(() -> press(no)); // on the event thread, which runs it once the dialog's modal loop is up

        // This blocks until the constructor returns, which is when the dialog has closed. After
        // five seconds it throws TimeoutException and the test fails.
        QuestionDialog question = shown.get(5, TimeUnit.SECONDS);
        // 1 is the position of "No" in the button labels, and that choice leaves getState false.
        assertEquals(1, question.getSelectedButton());
        assertFalse(question.getState());
        assertFalse(question.isDisplayable());
    }

    /** Job 47: a WizardPanel pages with Next and Back over its active pages; a page made active later can be reached. */
    @Test
    public void wizardPagesThroughActivePages() {
        // A one-element array lets the anonymous subclass record the page on which Finish ran.
        final int[] finishedOn = { -1 };
        WizardPanel wizard = new WizardPanel() {
            protected void _doFinish() {
                finishedOn[0] = getCurrentPageIndex();
            }
        };
        Panel first = new Panel(), optional = new Panel(), last = new Panel();
        // The second argument marks a page active. With the optional page inactive there is no
        // active page after the first, so Next starts disabled.
        wizard.addPage(first, true);
        wizard.addPage(optional, false);
        _owner.add(wizard);
        _owner.pack();
        _owner.setVisible(true);
        Button back = button(wizard, "< Back"), next = button(wizard, "Next >");
        assertFalse(next.isEnabled());

        wizard.setPageState(optional, true);
        assertTrue(next.isEnabled());
        // Next moves to index 1, the second Next to index 2, and Back returns to 1, so Finish is
        // pressed on page 1.
        wizard.addPage(last, true);
        press(next);
        assertEquals(1, wizard.getCurrentPageIndex());
        assertTrue(optional.isVisible() && !first.isVisible());
        press(next);
        press(back);
        assertEquals(1, wizard.getCurrentPageIndex());
        press(button(wizard, "Finish"));
        assertEquals(1, finishedOn[0]);
    }

    /** Job 47: a MenuFrame's menu item calls its listener. */
    @Test
    public void menuFrameRunsTheMenuAction() {
        MenuFrame frame = new MenuFrame("menus");
        final String[] ran = { null };
        Menu file = frame.addMenu("File");
        // addAction returns the new item; its listener stores the command of the event it gets.
        MenuItem open = frame.addAction(file, "Open", e -> ran[0] = e.getActionCommand());
        frame.setSize(200, 100);
        frame.setVisible(true);
        try {
            assertEquals("File", frame.getMenuBar().getMenu(0).getLabel());
            // The event goes straight to the menu item, so no menu has to be opened.
            open.dispatchEvent(new ActionEvent(open, ActionEvent.ACTION_PERFORMED, open.getActionCommand()));
            assertEquals("Open", ran[0]);
        } finally {
            frame.dispose();
        }
    }

    /**
     * Searches only direct children and throws an AssertionError naming the label, so a missing
     * button fails the test with a clear message.
     */
    private static Button button(Container container, String label) {
        for (Component c : container.getComponents())
            if (c instanceof Button && ((Button)c).getLabel().equals(label))
                return (Button)c;
        throw new AssertionError("no button " + label);
    }

    /**
     * The event's action command is the button's label.
     */
    private static void press(Button button) {
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }
}
