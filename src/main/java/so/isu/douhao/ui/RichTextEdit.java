/*
 * A class in the ui package that declares no fields or methods.
 */
package so.isu.douhao.ui;

public class RichTextEdit {
}
