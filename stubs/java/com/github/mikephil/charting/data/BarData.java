/*
 * Stand-in for MPAndroidChart's bar data, which no registry here serves: bar width and the
 * placing of each day's bars side by side.
 */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Group i takes the x range from fromX + i * groupWidth, where groupWidth is the sets' bars
     * and spaces plus groupSpace; half of groupSpace stays free at each end, and each set's bar
     * sits in its own slot of barWidth + barSpace inside the group.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = dataSets.size() * (barWidth + barSpace) + groupSpace;
        for (int j = 0; j < dataSets.size(); j++) {
            BarDataSet set = dataSets.get(j);
            for (int i = 0; i < set.getEntryCount(); i++) {
                set.getEntryForIndex(i).setX(fromX + i * groupWidth + groupSpace / 2
                        + j * (barWidth + barSpace) + (barWidth + barSpace) / 2);
            }
        }
    }
}
