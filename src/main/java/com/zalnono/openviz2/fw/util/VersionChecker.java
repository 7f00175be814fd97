package com.zalnono.openviz2.fw.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

/** 
Class for checking the OpenViz Viewer version in an applet.
@see Version
*/
public final class VersionChecker
{
   private int _requiredMajor;
   private int _requiredMinor;
   private int _requiredRevision;
   private String _dialogTitle = "OpenViz (TM) Viewer Upgrade";
   private String _appletMessage = "This applet uses a version of the OpenViz (TM) Viewer for Java\n" + 
                                   "that is incompatible with the one installed on your system.\n\n" +
                                   "To navigate your browser to a Web page that installs\n" + 
                                   "the correct Viewer, click the OK button. If you don't want\n" + 
                                   "to modify your Viewer, just click the Cancel button.\n\n" +
                                   "Note that you will need to restart your browser after\n" + 
                                   "installing the new Viewer.";
   private String _requiredString = "Required version:";
   private String _installedString = "Installed version:";
   private String _okString = "OK";
   private String _cancelString = "Cancel";
   private String _installerURLBase = "http://www.vendor.example/OpenViz/download/java/";

   /** 
   Constructor.  You specify the required major, minor and revision numbers
   needed for the application.
   
   @param major Major version number.
   @param minor Minor version number.
   @param revision Revision number.
   */
   public VersionChecker(int major, int minor, int revision)
   {
      _requiredMajor = major;
      _requiredMinor = minor;
      _requiredRevision = revision;
   }

   /** 
   Get dialog title displayed at top of window frame.
   @return Dialog title.
   */
   public String getDialogTitle()
   {
      return _dialogTitle;
   }

   /** 
   Set dialog title displayed at top of window frame.
   @param title Dialog title.
   */
   public void setDialogTitle(String title)
   {
     _dialogTitle = title;
   }
    
   /** 
   Get applet message to identify version issue to user.
   @return Applet message.
   */
  public String getAppletMessage()
   {
      return _appletMessage;
   }

   /** 
   Set applet message to identify version issue to user.
   @param message Applet message.
   */
   public void setAppletMessage(String message)
   {
     _appletMessage = message;
   }

   /** 
   Get required version string.
   @return Required version string.
   */
   public String getRequiredString()
   {
      return _requiredString;
   }

   /** 
   Set required version string.
   @param requiredString Required version string.
   */
   public void setRequiredString(String requiredString)
   {
     _requiredString = requiredString;
   }
    
   /** 
   Get installed version string.
   @return Installed version string.
   */
   public String getInstalledString()
   {
      return _installedString;
   }

   /** 
   Set installed version string.
   @param installedString Installed version string.
   */
   public void setInstalledString(String installedString)
   {
     _installedString = installedString;
   }
    
 
   /** 
   Get OK label string.
   @return OK label string.
   */
   public String getOKString()
   {
      return _okString;
   }

   /** 
   Set OK label string.
   @param okString OK label string.
   */
   public void setOKString(String okString)
   {
     _okString = okString;
   }
 
   /** 
   Get Cancel label string.
   @return Cancel label string.
   */
   public String getCancelString()
   {
      return _cancelString;
   }

   /** 
   Set Cancel label string.
   @param cancelString Cancel label string.
   */
   public void setCancelString(String cancelString)
   {
     _cancelString = cancelString;
   }

   /** 
   Get base of installer URL.
   @return Installer URL base string.
   */
   public String getInstallerURLBase()
   {
      return _installerURLBase;
   }

   /** 
   Set base of installer URL.  This is used to construct the full installer
   URL by adding "<major>.<minor>.<revision>/install.htm".
    @param installerURLBase Installer URL base string.
   */
   public void setInstallerURLBase(String installerURLBase)
   {
     _installerURLBase = installerURLBase;
   }
   
   /** 
   Check the version.  Returns true if the installed version is
   compatible with the required version.  Returns false otherwise.
   <p>
   This method is a convenience method to make it easier to check the 
   version in an application or Java classes other than applets. The
   version is checked only.  If the version doesn't match, the method
   checkVersion(Applet) should be used to pop-up a dialog that 
   lets the user upgrade the installed version.
*/
   public boolean checkVersion()
   {
      return _checkVersion();
   }
   
   /** 
   Check the version and show a dialog if they don't match. Returns true
   if the installed version is compatible with the required version.  Returns false
   if it isn't and shows the user a dialog that lets them
   upgrade the version.
   <p>
   This method is a convenience method.  To control presentation of the
   message to the user, call the checkVersion() method and handle the
   dialog yourself.  The dialog is based on strings that you can set and
   the getRequiredString(), getInstalledString(), setDialogTitle() and
   getAppletMessage(), getDialogTitle() methods make it easy to get/set 
   these strings.
   @param applet The Applet used to show the installer page.
   */
   public boolean checkVersion(Applet applet)
   {

      // The dialog is shown only for a mismatch, and it does not block: the method returns false
      // before the user responds.
      if (_checkVersion())
         return true;

      // show dialog
      _showDialog(applet);

      return false;
   }

   /**
    * Compatible when the major numbers match and the installed minor.revision is at least the
    * required one. A higher installed minor accepts any revision. For example, installed 2.4.2
    * satisfies 2.3.9 and 2.4.1 but not 2.4.3 or 3.0.0.
    */
   private boolean _checkVersion()
   {
      
      boolean closeEnough = true;

      int majorVersion = Version.getOpenVizEngineMajorVersion();
      int minorVersion = Version.getOpenVizEngineMinorVersion();
      int revision = Version.getOpenVizEngineRevision();
      
      if (majorVersion != _requiredMajor)
      {
         closeEnough = false;
      }
      else if (minorVersion < _requiredMinor)
      {
         closeEnough = false;
      }
      else if (minorVersion > _requiredMinor)
      {
         closeEnough = true;
      }
      else if (revision < _requiredRevision)
      {
         closeEnough = false;
      }
      else
      {
         closeEnough = true;
      }

      return closeEnough;

   }

   private void _showDialog(Applet applet)
   {      
      if (applet == null)
      {         
         // With no applet, a mismatch returns false without telling the user.
         return;  // we can only show the dialog when the applet is available
      }

      // construct the dialog window
      Frame dialog = new Frame(_dialogTitle);
      // A null layout means each control is placed by the setBounds calls below.
      dialog.setLayout(null);
      
      
      // now construct controls for dialog
      int dialogWidth = 400;
      int buttonWidth;
      dialog.setSize(new Dimension(dialogWidth, 350));
      // The insets may be zero until the frame is shown, so the offsets may not include the frame
      // border.
      Insets insets = dialog.getInsets();
      int left = insets.left + 10;
      int right = dialogWidth - insets.right - 10;
      int labelWidth = right - left;
      int labelHeight = 20;
      int labelX = left;
      int labelY = insets.top + 50;

      boolean done = false;
      // Each newline-separated part of the message becomes its own centered label, 20 pixels tall.
      // A trailing newline adds an empty last label.
      String remainder = _appletMessage;
      String line;
      while (!done)
      {
          // extract up to newline
          int ndx = remainder.indexOf('\n');
          if (ndx >= 0)
          {
             line = remainder.substring(0, ndx);

            remainder = remainder.substring(ndx+1);
          }
          else
          {
             line = remainder;
             done = true;
          }
          Label label = new Label(line, Label.CENTER);
          label.setBounds(labelX, labelY, labelWidth, labelHeight);
          dialog.add(label);
          labelY += labelHeight;
      }
          
      labelY += labelHeight;
      Label requiredLabel = new Label(_requiredString + " " + _requiredMajor + "." + 
                                        _requiredMinor + "." + 
                                        _requiredRevision, 
                                      Label.CENTER);
      requiredLabel.setBounds(labelX, labelY, labelWidth, labelHeight);
      dialog.add(requiredLabel);
      labelY += labelHeight;
      
      Label installedLabel = new Label(_installedString + " " + Version.getOpenVizEngineMajorVersion() + "." + 
                                         Version.getOpenVizEngineMinorVersion() + "." +
                                         Version.getOpenVizEngineRevision(), 
                                       Label.CENTER);
      installedLabel.setBounds(labelX, labelY, labelWidth, labelHeight);
      dialog.add(installedLabel);
      labelY += labelHeight;

      
      // now add OK and Cancel buttons
      buttonWidth = 70;
      int buttonHeight = 25;
      int buttonSpacing = 20;
      // Centres the two buttons about the dialog's midline: 400/2 - 10 - 70 = 120 for OK, and 120
      // + 70 + 20 = 210 for Cancel.
      int leftButtonX = dialogWidth/2 - buttonSpacing/2 - buttonWidth;
      int rightButtonX = leftButtonX + buttonWidth + buttonSpacing;
      int buttonY = labelY + 10;
      Button okButton = new Button(_okString);
      okButton.setBounds(leftButtonX, buttonY, buttonWidth, buttonHeight);
      dialog.add(okButton);

      Button cancelButton = new Button(_cancelString);
      cancelButton.setBounds(rightButtonX, buttonY, buttonWidth, buttonHeight);
      dialog.add(cancelButton);

      // add a label for error messages
      labelX = left;
      labelY = buttonY + buttonHeight + 10;
      labelWidth = right - left;
      Label errorLabel = new Label("", Label.LEFT);
      errorLabel.setBounds(labelX, labelY, labelWidth, labelHeight);
      dialog.add(errorLabel);
      
      
      // add listeners to buttons
      okButton.addActionListener(new OKButtonListener(dialog, applet, errorLabel));
      cancelButton.addActionListener(new CancelButtonListener(dialog));
      
      // resize window to fit controls
      dialog.setBounds(100, 50, dialogWidth, labelY + labelHeight + 50 + insets.bottom);

      dialog.setVisible(true);

   }

   private class OKButtonListener implements ActionListener
   {

      public OKButtonListener(Frame dialog, Applet applet, Label errorLabel)
      {
         _dialog = dialog;
         _applet = applet;
         _errorLabel = errorLabel;
      }

      public void actionPerformed(ActionEvent event)
      {


         // Errors are shown in the dialog's error label, and the dialog stays open so the user can
         // cancel.
         AppletContext context = _applet.getAppletContext();
         if (context == null)
         {
            _errorLabel.setText("Failed to obtain applet context");  
            return;
         }
         // The required version, not the installed one, picks the installer page: base +
         // "major.minor.revision/install.htm".
         String installerURLString = _installerURLBase + _requiredMajor + "." + _requiredMinor + 
                    "." + _requiredRevision + "/install.htm";
         URL installerURL = null;
         try
         {
           installerURL = new URL(installerURLString);
         }
         catch (Throwable e)
         {
            _errorLabel.setText("Failed to create URL object for " + installerURLString);
            return;
         }
         context.showDocument(installerURL);
         // The dialog is closed only after the page has been requested.
         _dialog.setVisible(false);
         _dialog.dispose();
      }

      private Frame _dialog;
      private Applet _applet;
      private Label _errorLabel;
   }

   private class CancelButtonListener implements ActionListener
   {

      public CancelButtonListener(Frame dialog)
      {
         _dialog = dialog;
      }

      public void actionPerformed(ActionEvent event)
      {
         _dialog.setVisible(false);
         _dialog.dispose();

      }


      private Frame _dialog;
   }

}
