/*
 * Keeps up to three nested wireframe cubes drawn around an object, one per remaining shield level.
 * The constructor builds all three as line-only Object3D instances that share the same vertices,
 * edges, shader and matrices, each scaled slightly larger than the one before. currentLevel, set
 * by init and lowered by removeShieldLevel, decides how many are drawn, while deleteResources
 * frees all three whatever the level.
 */
package com.melnolia.cuberacer.engine.objects.shield;

import com.melnolia.cuberacer.engine.objects.Object3D;
import com.melnolia.cuberacer.opengl.OGLShader;

import java.util.ArrayList;
import java.util.List;

public class Shield {
    /**
     * 24 floats read as eight x, y, z corners of a cube with half-size .25 around the origin.
     */
    private static final float[] shieldLevel1Vertices = {
            -.25f, -.25f, .25f, -.25f, .25f, .25f, .25f, .25f,
             .25f, .25f, -.25f, .25f, -.25f, -.25f, -.25f, -.25f,
             .25f, -.25f, .25f, .25f, -.25f, .25f, -.25f, -.25f};
    /**
     * The cube's twelve edges as index pairs: front face, back face, then the four edges joining
     * them.
     */
    private static final short[] shieldLineIndexes = {0, 1, 1, 2, 2, 3, 3, 0,
            4, 5, 5, 6, 6, 7, 7, 4,
            0, 4, 1, 5, 2, 6, 3, 7};

    private List<Object3D> shields = null;
    /**
     * Number of shells to draw; removeShieldLevel keeps it at zero or above, but init accepts any
     * value.
     */
    int currentLevel = 0;

    /**
     * Levels 1 to 3 get scales of 1, 1.05 and 1.1 so that each shell sits just outside the
     * previous one; lineColor is optional and needs at least three entries when given.
     */
    public Shield(OGLShader shader, float[] projectionMatrix, float[] viewMatrix, float[] lineColor) {
        shields = new ArrayList<>(3);
        Object3D levelObj = null;
        // Level 1
        levelObj = new Object3D(shader, projectionMatrix, viewMatrix, shieldLevel1Vertices, null, shieldLineIndexes, 0);
        levelObj.setLineSize(1.5f);
        if (lineColor != null) {
            levelObj.setLinesColor(lineColor[0], lineColor[1], lineColor[2]);
        }
        shields.add(levelObj);
        // Level 2
        levelObj = new Object3D(shader, projectionMatrix, viewMatrix, shieldLevel1Vertices, null, shieldLineIndexes, 0);
        levelObj.setLineSize(1.5f);
        levelObj.setScale(1.05f, 1.05f, 1.05f);
        if (lineColor != null) {
            levelObj.setLinesColor(lineColor[0], lineColor[1], lineColor[2]);
        }
        shields.add(levelObj);
        // Level 3
        levelObj = new Object3D(shader, projectionMatrix, viewMatrix, shieldLevel1Vertices, null, shieldLineIndexes, 0);
        levelObj.setLineSize(1.5f);
        levelObj.setScale(1.1f, 1.1f, 1.1f);
        if (lineColor != null) {
            levelObj.setLinesColor(lineColor[0], lineColor[1], lineColor[2]);
        }
        shields.add(levelObj);
    }

    public void init(int nbLevel) {
        currentLevel = nbLevel;
    }

    public void draw() {
        if (shields == null || shields.isEmpty()) {
            return;
        }
        Object3D shieldObj = null;
        // Draws the first currentLevel shells, capped by the list size; e.g. level 2 draws the
        // unscaled shell and the 1.05 shell, and level 5 still draws only three.
        for (int i = 0; i < currentLevel && i < shields.size(); i++) {
            shieldObj = shields.get(i);
            if (shieldObj != null) {
                shieldObj.draw();
            }
        }
    }

    /**
     * To clean the resources used by the object if it's needed
     */
    public void deleteResources() {
        if (shields == null || shields.isEmpty()) {
            return;
        }
        Object3D shieldObj = null;
        for (int i = 0; i < shields.size(); i++) {
            shieldObj = shields.get(i);
            if (shieldObj != null) {
                shieldObj.deleteResources();
            }
        }
    }

    public boolean hasRemainingShields() {
        return (currentLevel != 0);
    }

    public int getRemaingShipLevel() {
        return currentLevel;
    }

    public void removeShieldLevel() {
        // Removes the outermost drawn shell; at zero this does nothing.
        if (currentLevel > 0) {
            currentLevel--;
        }
    }
}
