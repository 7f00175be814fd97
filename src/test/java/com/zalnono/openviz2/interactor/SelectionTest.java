/*
 * Checks the selection list on its own and through a JViewer window. In the first test a
 * PickInteractor reports picks, and its listener toggles the picked nodes in the viewer's
 * SelectionList. The viewer then paints the selected node in the highlight colour, and a
 * SelectionListViewer shows it. The second test drives ISelectionList alone, checking that
 * selection falls back from cells to cell sets to the node.
 */
package com.zalnono.openviz2.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.junit.Test;

import com.zalnono.openviz2.interim.SelectionListViewer;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionEvent;
import com.zalnono.openviz2.viewer.SelectionList;
import com.zalnono.openviz2.viewer.SelectionListener;

public class SelectionTest {

    /**
     * Clicked squares are added to the viewer's selection list, drawn in the highlight colour (red) and listed by
     * a SelectionListViewer.
     */
    @Test
    public void pickedNodesAreSelectedAndHighlighted() throws Exception {
        // At 200 pixels per world unit in a 400 x 400 window, this square covers pixels x 40..120
        // and y 160..240, so the click at (80, 200) lands inside it.
        GeometrySceneNode left = SceneFixture.square(-0.8f, -0.2f, -0.4f, 0.2f);
        // The right square covers pixels x 280..360, so (320, 200) is a point that must not be
        // red.
        GeometrySceneNode right = SceneFixture.square(0.4f, -0.2f, 0.8f, 0.2f);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(left);
        viewport.addChild(right);
        final ViewerWindow window = new ViewerWindow(viewport, 400, 400);
        try {
            final SelectionList selection = new SelectionList();
            window.viewer.setSelectionList(selection);
            // COLOR mode draws selected nodes in the highlight colour that the pixel check below
            // expects.
            window.viewer.setHighlightMode(HighlightModeEnum.COLOR);
            PickInteractor pick = new PickInteractor();
            pick.addSelectionListener(new SelectionListener() {
                public void pickListChanged(SelectionEvent e) {
                    // Toggling rather than adding lets the second click on the same square
                    // deselect it.
                    selection.toggle(window.viewer.getPickedSceneNodes());
                }
            });
            window.viewer.addInteractor(pick);
            window.click(80, 200);
            assertTrue(selection.isSceneNodeSelected(left));
            assertFalse(selection.isSceneNodeSelected(right));

            BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            // Painting into an off-screen image lets the test read pixel colours without reading
            // the screen.
            window.viewer.paint(image.getGraphics());
            assertEquals(Color.red.getRGB(), image.getRGB(80, 200));
            assertTrue(image.getRGB(320, 200) != Color.red.getRGB());

            SelectionListViewer listView = new SelectionListViewer();
            listView.update(selection);
            // Reaches the JTree through the scroll pane that is the list viewer's first child. One
            // child of the root means one selected node.
            JTree tree = (JTree)((JScrollPane)listView.getComponent(0)).getViewport().getView();
            assertEquals(1, tree.getModel().getChildCount(tree.getModel().getRoot()));

            window.click(80, 200);
            assertFalse(selection.isSceneNodeSelected(left));
        } finally {
            window.close();
        }
    }

    /** Taking every selected cell of a cell set out of the list takes the cell set out, and then the node. */
    @Test
    public void removingTheLastCellsDeselectsTheCellSet() {
        GeometrySceneNode node = SceneFixture.square(0, 0, 1, 1);
        ISelectionList selection = new SelectionList();
        // Selects cells 1 and 2 of cell set 0 and cell 0 of cell set 1 on the same node.
        selection.addCells(node, 0, new int[] { 1, 2 });
        selection.addCell(node, 1, 0);
        // With no cells left, cell set 0 is deselected. The node stays selected because cell set 1
        // still holds cell 0.
        selection.removeCells(node, 0, new int[] { 1, 2 });
        assertFalse(selection.isCellSetSelected(node, 0));
        assertTrue(selection.isCellSelected(node, 1, 0));
        // Removing the node's last selected cell deselects the node as well.
        selection.removeCells(node, 1, new int[] { 0 });
        assertFalse(selection.isSceneNodeSelected(node));
    }
}
