// Stand-in for PromptLibrary (me.leefeng.promptlibrary), which no registry serves.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
