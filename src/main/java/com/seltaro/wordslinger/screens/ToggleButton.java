/*
 * A two-state image button with an optional label image drawn beside it at half scale. draw picks
 * the selected or normal image and records where it was placed. contains tests that position
 * against the image box and the label box.
 */
package com.seltaro.wordslinger.screens;

import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;

public class ToggleButton {
    private int left;
    private int top;
    private boolean selected;
    private float scale = 1.0f;
    private Pixmap image;
    private Pixmap selectedImage;
    private Pixmap labelImage;
    private String label;

    public ToggleButton(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Stores the position for contains, so hit tests follow the last drawn position.
     */
    public void draw(Graphics g, int left, int top) {
        this.left = left;
        this.top = top;

        if(selected) {
            g.drawPixmapRegion(selectedImage, left, top, (int)(((float)selectedImage.getWidth()) * scale), (int)(((float)selectedImage.getHeight()) * scale), 0, 0, selectedImage.getWidth(), selectedImage.getHeight());
        }
        else {
            g.drawPixmapRegion(image, left, top, (int)(((float)image.getWidth()) * scale), (int)(((float)image.getHeight()) * scale), 0, 0, image.getWidth(), image.getHeight());
        }

        if(labelImage != null) {

            // The label starts 35 px to the right of the scaled image.
            int labelLeft = left + (int)(((float)image.getWidth()) * scale) + 35;
            // heightGap is the scaled image height minus the half-scaled label height, and halving it
            // centres the label. Image 40, label 20, scale 1: heightGap = 30, label top = top + 15.
            int heightGap = (int)(((float)image.getHeight()) * scale) - (int)(((float)labelImage.getHeight()) * scale * 0.5);
            int labelTop = top + (heightGap / 2);
            g.drawPixmapRegion(labelImage, labelLeft, labelTop, (int)(((float)labelImage.getWidth()) * scale * 0.5), (int)(((float)labelImage.getHeight()) * scale * 0.5), 0, 0, labelImage.getWidth(), labelImage.getHeight());
        }
    }

    public void setImage(Pixmap image) {
        this.image = image;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Both boxes use exclusive bounds and are computed the same way as in draw. The code reads
     * labelImage and image without checks, so both must be set, and draw must run first.
     */
    public boolean contains(int x, int y) {
        int labelLeft = left + (int)(((float)image.getWidth()) * scale) + 35;
        int labelWidth = (int)(((float)labelImage.getWidth()) * scale * 0.5);
        int labelHeight = (int)(((float)labelImage.getHeight()) * scale * 0.5);
        int heightGap = (int)(((float)image.getHeight()) * scale) - (int)(((float)labelImage.getHeight()) * scale * 0.5);
        int labelTop = top + (heightGap / 2);

        return (x > left && x < left + (int)(((float)image.getWidth()) * scale) - 1 && y > top && y < top + (int)(((float)image.getHeight()) * scale) - 1)
                || (x > labelLeft && x < labelLeft + labelWidth - 1 && y > labelTop && y < labelTop + labelHeight - 1);
    }

    public void setSelectedImage(Pixmap selectedImage) {
        this.selectedImage = selectedImage;
    }

    public void setLabelImage(Pixmap labelImage) {
        this.labelImage = labelImage;
    }
}
