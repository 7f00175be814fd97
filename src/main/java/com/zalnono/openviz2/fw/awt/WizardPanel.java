package com.zalnono.openviz2.fw.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * This is a base class for creating a wizard style interface.<BR>
 * Clients of this framework add pages using the addPage
 * function.<P>
 *
 * To make the buttons do something when they are pressed, subclass
 * the WizardPanel and override the _doBack, _doNext, _doFinish and
 * _doCancel methods.<P>
 */
public class WizardPanel extends Panel implements ActionListener
{

   /**
    * _pages and _activeFlags are parallel: entry i of each describes the same page.
    * _activePageIndices holds, in ascending order, the indices into _pages of the pages whose flag
    * is true.
    */
   private Vector _pages             = new Vector();
   private Vector _activeFlags       = new Vector();
   private Vector _activePageIndices = new Vector();

   private Component _currentPage;
   /**
    * Position within _activePageIndices, not within _pages; getCurrentPageIndex maps it back to a
    * _pages index.
    */
   private int _currentPageIndex;

   /**
    * Only _nextButtonEnabled is read, by _setButtonStates; it stays true, so Next depends only on
    * the position.
    */
   private boolean _backButtonEnabled;
   private boolean _nextButtonEnabled;
   private boolean _finishButtonEnabled;

   private Button _backButton;
   private Button _nextButton;
   private Button _finishButton;
   private Button _cancelButton;

   /**
    * Create a WizardPanel
    */
   public WizardPanel()
   {
      _backButtonEnabled = true;
      _nextButtonEnabled = true;
      _finishButtonEnabled = true;

      // With no layout manager, doLayout places every child itself.
      setLayout(null);
      _backButton = new Button("< Back");
      _backButton.addActionListener(this);
      // Back and Next start disabled and are re-evaluated by _setButtonStates each time a page is
      // added or the user navigates.
      _backButton.setEnabled(false);
      add(_backButton);
      _nextButton = new Button("Next >");
      _nextButton.addActionListener(this);
      _nextButton.setEnabled(false);
      add(_nextButton);
      _finishButton = new Button("Finish");
      _finishButton.addActionListener(this);
      add(_finishButton);
      _cancelButton = new Button("Cancel");
      _cancelButton.addActionListener(this);
      add(_cancelButton);
   }

   /**
    * ActionListener
    */
   public void actionPerformed(ActionEvent event)
   {
      Object source = event.getSource();
      if (source == _backButton)
      {
         _doBack();
      }
      else if (source == _nextButton)
      {
         _doNext();
      }
      else if (source == _finishButton)
      {
         _doFinish();
      }
      else if (source == _cancelButton)
      {
         _doCancel();
      }
   }

   /**
    * Layout the children (pages and buttons) that this
    * container holds.
    */
   public void doLayout()
   {
      Dimension size = getSize();
      Dimension b    = _getButtonSize();
      int bw         = b.width;
      int bh         = b.height;
      // Buttons sit on one row 5 pixels above the bottom edge.
      int by         = size.height - 5 - bh;
      int padx       = 5;

      // Back starts two button widths plus padding left of centre. With a width of 640 and bw 80:
      // Back at 155, Next at 235, Finish at 325, Cancel at 410.
      int bx = (size.width  / 2) - (bw*2) - padx;
      _backButton.setBounds(bx, by, bw, bh);
      bx += bw;
      _nextButton.setBounds(bx, by, bw, bh);
      bx += bw + padx*2;
      _finishButton.setBounds(bx, by, bw, bh);
      bx += bw + padx;
      _cancelButton.setBounds(bx, by, bw, bh);

      // Every page gets the same bounds; only the visible one shows.
      Rectangle rect = _getPageBounds();
      for (int ii=0; ii<_pages.size(); ii++)
      {
         ((Component)_pages.elementAt(ii)).setBounds(rect);
      }
   }

   /**
    * Get the size that this panel would like to be at if
    * nothing else in the window gets resized.
    */
   public Dimension getPreferredSize()
   {
      return new Dimension(640,480);
   }

   /**
    * Add a page to the Panel. 
    *
    * @param state, true if the page should be considered active.<br>
    * An active page is one that can be navigated to with the back<br>
    * and next buttons. An inactive page can only be seen if a<br>
    * button click on an active page makes it appear. This allows<br>
    * the Wizard to skip forward and backward under program control.<BR>
    * All pages are in either ACTIVE of INACTIVE state. State changes<br>
    * can occur through a call to setPageState
    *
    * @see #setPageState
    */
   public void addPage(Component page, boolean state)
   {
      if (state == true)
      {
         // The index is taken before the append, so it equals the position the page is about to
         // occupy.
         Integer pageIndex = new Integer(_pages.size());
         _activePageIndices.addElement(pageIndex);
      }
      _pages.addElement(page);
      _activeFlags.addElement(new Boolean(state));

      // Called before _currentPage is set, but _currentPageIndex is still 0, so the Next state is
      // right for the first active page.
      _setButtonStates();

      page.setBounds(_getPageBounds());

      // first one added to the panel??
      if (_currentPage == null &&	state == true)
      {
         page.setVisible(true);
         _currentPage = page;
      }
      else
      {
         page.setVisible(false);
      }

      add(page);
   }

   /**
    * Controls whether a page is on the path of the wizard.<br>
    * A page that's off the path cannot be seen with the back<br>
    * and next buttons.<br>
    * You can only change the state for non-current pages.
    *
    * @see #getPageState
    */
   public void setPageState(Component page, boolean isActive)
   {
      // can't change the current page's state
      if (page == null || page == _currentPage)
      {
         return;
      }

      // Look up the page to see if it's in the page collection
      int pageIndex = -1;
      for (int ii=0; ii<_pages.size(); ii++)
      {
         if ((Component)_pages.elementAt(ii) == page)
         {
            pageIndex = ii;
            break;
         }
      }

      // Is the page there?
      if (pageIndex == -1) return;

      // Is this a state change?
      Boolean currentFlag = (Boolean)_activeFlags.elementAt(pageIndex);
      if (currentFlag.booleanValue() == isActive) return;

      // State change occuring, update the active page indices
      _activeFlags.setElementAt(new Boolean(isActive), pageIndex);
      // The index list is rebuilt from the flags rather than edited, so it stays in _pages order.
      _activePageIndices.removeAllElements();
      for (int ii=0; ii<_pages.size(); ii++)
      {
         Component comp = (Component)_pages.elementAt(ii);
         Boolean state = (Boolean)_activeFlags.elementAt(ii);
         // Checked before the current page is appended, so _currentPageIndex ends up as the
         // current page's position in the rebuilt list.
         if (comp == _currentPage)
         {
            _currentPageIndex = _activePageIndices.size();
         }
         if (state)
         {
            Integer pageIx = new Integer(ii);
            _activePageIndices.addElement(pageIx);
         }
      }
      _setButtonStates();
   }

   /**
    * See if a particular page is on the Wizard's path. Pages
    * that aren't can't be seen by navigation using the back
    * or next buttons.
    *
    * @return true if the page is active, false if it's off the path
    * to the user.
    *
    * @see #addPage
    * @see #setPageState
    */
   public boolean getPageState(int pageIndex)
   {
      boolean pageState = false;

      for (int ii=0; ii<_activePageIndices.size(); ii++)
      {
         int ix = ((Integer)_activePageIndices.elementAt(ii)).intValue();
         if (ix == pageIndex)
         {
            pageState = true;
            break;
         }
      }
      return pageState;
   }

   /**
    * Find the PageIndex for a particular page
    *
    * @return the zero based page index the identifies the location of
    * a particular page within this Wizard. -1 means the
    * page wasn't found.
    */
   public int getPageIndex(Component page)
   {
      int pageIndex = -1;

      for (int ii=0; ii<_pages.size(); ii++)
      {
         if ((Component)_pages.elementAt(ii) == page)
         {
            pageIndex = ii;
            break;
         }
      }
      return pageIndex;
   }

   /**
    * Get the number of pages managed by this Wizard framework. The
    * Wizard counts active and inactive pages as pages - the total
    * number is returned.
    *
    * @see #getPageState
    * @see #setPageState
    */
   public int getNumPages()
   {
      return _pages.size();
   }

   /**
    * Get the page with the specified index.
    * @param index Index of page to return.
    * @return page with specified index.
    */
   public Component getPage(int index)
   {
      return (Component)_pages.elementAt(index);
   }

   /**
    * Get the index of the current page among all pages, active
    * and inactive.
    *
    * @see #getPageState
    * @see #setPageState
    */
   public int getCurrentPageIndex()
   {
      return ((Integer)_activePageIndices.elementAt(_currentPageIndex)).intValue();
   }

   /**
    * Clients of this framework can override this method
    * to respond to back button presses<BR>
    *
    * @see #_doNext
    */
   protected void _doBack()
   {
      // This guard and the one in _selectPage keep the index from going below 0.
      if (_currentPageIndex < 1) return;

      _hideCurrentPage();
      _selectPage(_currentPageIndex - 1);
      _showCurrentPage();
      _setButtonStates();
   }

   /**
    * Clients of this framework can override this method
    * to respond to next button presses<BR>
    *
    * @see #_doBack
    */
   protected void _doNext()
   {
      // This only rejects indices beyond the end. The last page is handled by _selectPage, which
      // ignores an out-of-range index, so hide and show then act on the same page.
      if (_currentPageIndex > _activePageIndices.size()-1) return;

      _hideCurrentPage();
      _selectPage(_currentPageIndex + 1);
      _showCurrentPage();
      _setButtonStates();
   }

   /**
    * Clients of this framework can override this method
    * to respond to finish button presses<BR>
    * The default method exits the program.<BR>
    */
   protected void _doFinish()
   {
      // Finish and Cancel both end the JVM unless a subclass overrides them.
      System.exit(0);
   }

   /**
    * Clients of this framework can override this method
    * to respond to cancel button presses<BR>
    * The default method exits the program.<BR>
    */
   protected void _doCancel()
   {
      System.exit(0);
   }

   /**
    * Protected method that allows subclasses to control
    * the state of the Finish button in the WizardPanel.
    *
    * This method changes the button state and sets the
    * finish flag.
    */
   protected void _setFinishButtonEnabled(boolean state)
   {
      _finishButton.setEnabled(state);
      // The flag is stored but nothing shown reads it; _setButtonStates leaves Finish alone.
      _finishButtonEnabled = state;
   }

   /**
    * Set the enabled states of back and next.<BR>
    * This is an internal method.
    */
   private void _setButtonStates()
   {
      // With one active page or none, both Back and Next are disabled.
      _backButton.setEnabled(_currentPageIndex > 0);
      _nextButton.setEnabled(_nextButtonEnabled && 
                             _currentPageIndex < _activePageIndices.size()-1);
   }

   /**
    * Determine the bounds that should be applied to a page
    */
   private Rectangle _getPageBounds()
   {
      int hiddenMargin = 10;
      int spaceMargin  = 10;

      Dimension size = getSize();
      int w = size.width - 2*hiddenMargin;
      // Page height leaves a 10 pixel top margin, the button row height, and two more 10 pixel
      // margins. The result can be negative before the panel is sized.
      int h = size.height - 2*spaceMargin - _getButtonSize().height - spaceMargin;
      Rectangle rect = new Rectangle(hiddenMargin, spaceMargin, w, h);

      return rect;
   }

   /**
    * return the largest button Size
    */
   private Dimension _getButtonSize()
   {
      // All buttons share the largest preferred width and height so the row lines up.
      int width  = 0;
      int height = 0;
      Dimension bsize = _backButton.getPreferredSize();
      width  = Math.max(width, bsize.width);
      height = Math.max(height, bsize.height);
      bsize  = _nextButton.getPreferredSize();
      width  = Math.max(width, bsize.width);
      height = Math.max(height, bsize.height);
      bsize  = _finishButton.getPreferredSize();
      width  = Math.max(width, bsize.width);
      height = Math.max(height, bsize.height);
      bsize  = _cancelButton.getPreferredSize();
      width  = Math.max(width, bsize.width);
      height = Math.max(height, bsize.height);
      return new Dimension(width, height);
   }

   // Figure out which components to hide and show
   // based on the current page number.

   private void _hideCurrentPage()
   {
      // Both hide and show assume _currentPage is non-null, which holds once an active page has
      // been added.
      _currentPage.setVisible(false);
   }

   private void _showCurrentPage()
   {
      _currentPage.setVisible(true);
   }

   private void _selectPage(int index)
   {
      // Out-of-range indices are ignored, leaving the selection unchanged.
      if (index < 0 || index > _activePageIndices.size()-1) return;

      _currentPageIndex = index;
      Integer pageIndex = (Integer)_activePageIndices.elementAt(_currentPageIndex);
      _currentPage = (Component)_pages.elementAt(pageIndex.intValue());
   }
}
