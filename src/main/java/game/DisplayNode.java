/*
 * Nodes form a singly linked chain: paintAll draws from this node to the tail, so later nodes
 * appear on top, while dispatchInput recurses down the chain and delivers input only to the last
 * node. append walks to the tail on each call, and clearNext cuts off everything after this node.
 */
package game;

import com.game.GameCanvas;

import javax.microedition.lcdui.Graphics;

public abstract class DisplayNode
{
    public static GameCanvas sharedCanvas;
    private DisplayNode next;
    
    public final void paintAll(final Graphics graphics) {
        DisplayNode node = this;
        do {
            node.paint(graphics);
        } while ((node = node.next) != null);
    }
    
    public final void dispatchInput(final int type, final int x, final int y) {
        if (this.next != null) {
            this.next.dispatchInput(type, x, y);
        }
        else {
            this.onInput(type, x, y);
        }
    }
    
    public abstract void onInput(final int type, final int x, final int y);
    
    public abstract void paint(final Graphics graphics);
    
    public final DisplayNode getNext() {
        return this.next;
    }
    
    public final void clearNext() {
        this.next = null;
    }
    
    public final void append(final DisplayNode displayNode) {
        DisplayNode last = this;
        while (last.next != null) {
            last = last.next;
        }
        last.next = displayNode;
    }
}
