// Stand-in for PromptLibrary (me.leefeng.promptlibrary), which no registry serves: one choice of a sheet.
package me.leefeng.promptlibrary;

public class PromptButton {
    final String text;
    final PromptButtonListener listener;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
