// Stand-in for the PrettyDialog library (libs.mjn.prettydialog, not served by Maven Central):
// what a dialog button does when it is pressed.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
