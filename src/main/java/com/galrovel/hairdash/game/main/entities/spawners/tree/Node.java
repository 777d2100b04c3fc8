/*
 * A node in a spawn tree: it holds one enemy builder plus optional left and right child lists, and
 * children are created through the addTo*Queue methods. Two childless nodes can be synchronized,
 * which links them as a pair and gives both of them one shared child node that has no builder.
 * freeze() blocks further additions. mirror() returns a deep copy with sides swapped and builders
 * mirrored, and it rebuilds synchronized pairs so that the two mirrored nodes again share one
 * mirrored child.
 */
package com.galrovel.hairdash.game.main.entities.spawners.tree;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders;
import com.galrovel.hairdash.utilities.Utility;

public class Node implements NodeConsumer {
    private static final int DEFAULT_ARRAY_CAPACITY = 4;
    /**
     * Shared zero-capacity array returned in place of missing child lists; since it is shared,
     * callers must not add to it.
     */
    private static final Array<Node> EMPTY_ARRAY = new Array<>(0);
    private final EnemyBuilders.Builder element;
    private final float minimalDistance;
    private boolean frozen;
    /**
     * True while no child has been added: addTo*Queue clears it, hasChildren() returns its
     * negation, and synchronize() requires it.
     */
    private boolean isEmpty;
    private Array<Node> leftChildren;
    private Array<Node> rightChildren;
    private boolean isSynchronized;
    /**
     * Set on both nodes of a pair and pointing to the one child node they share.
     */
    private Node synchronizeChild;
    /**
     * The other node of the pair; the link is set in both directions.
     */
    private Node synchronizePair;
    /**
     * Temporary slot used during mirror(). The first node of a pair to be mirrored parks its copy
     * here so the second can link to it, and the second then clears it.
     */
    private Node synchronizeMirrorCopy;
    /**
     * Starts as RoadObjectNode.NULL; nothing in this class replaces it.
     */
    private RoadObjectNode roadObjectNode = RoadObjectNode.NULL;

    /**
     * Builds the builder-less child that synchronize() shares between a pair; it has no child
     * lists.
     */
    private Node(float minimalDistance) {
        element = null;
        this.minimalDistance = minimalDistance;
        isEmpty = true;
    }

    /**
     * Used by mirror() for one node of a synchronized pair: it has no child lists, is marked
     * synchronized and receives the shared child. The pair link is set by the caller afterwards.
     */
    private Node(EnemyBuilders.Builder element, Array<Node> leftChildren, Array<Node> rightChildren,
                 Node synchronizeChild, float minimalDistance) {
        this.element = element;
        this.minimalDistance = minimalDistance;
        isEmpty = true;
        this.leftChildren = leftChildren;
        this.rightChildren = rightChildren;
        this.synchronizeChild = synchronizeChild;
        this.isSynchronized = true;
    }


    /**
     * Copy used for ordinary builder nodes; it rejects a null builder.
     */
    private Node(EnemyBuilders.Builder element, boolean isEmpty, Array<Node> leftChildren, Array<Node> rightChildren,
                 float minimalDistance) {
        this.element = Utility.requireNonNull(element);
        this.minimalDistance = minimalDistance;
        this.isEmpty = isEmpty;
        this.leftChildren = leftChildren;
        this.rightChildren = rightChildren;
    }

    /**
     * Copy used for the builder-less shared child.
     */
    private Node(boolean isEmpty, Array<Node> leftChildren, Array<Node> rightChildren, float minimalDistance) {
        this.element = null;
        this.minimalDistance = minimalDistance;
        this.isEmpty = isEmpty;
        this.leftChildren = leftChildren;
        this.rightChildren = rightChildren;
    }

    public RoadObjectNode getRoadObjectNode() {
        return roadObjectNode;
    }

    /**
     * Creates a fresh leaf with no child lists; EnemyPattern and addTo*Queue both create their
     * nodes through it.
     */
    Node(EnemyBuilders.Builder element, float minimalDistance) {
        this(element, true, null, null, minimalDistance);
    }

    public boolean hasChildren() {
        return !isEmpty;
    }

    @Override
    public Node addToLeftQueue(EnemyBuilders.Builder builder) {
        return addToLeftQueue(builder, Bonuses.BonusMessage.NONE);
    }

    @Override
    public Node addToRightQueue(EnemyBuilders.Builder builder) {
        return addToRightQueue(builder, Bonuses.BonusMessage.NONE);
    }

    @Override
    public Node addToLeftQueue(EnemyBuilders.Builder builder, Bonuses.BonusMessage bonusMessage) {
        // Rejects the addition once the node is frozen or has joined a pair. The child list is
        // created lazily with room for 4 entries, so leaves allocate no arrays.
        frozenGuard("Node already frozen.");
        synchronizeGuard();
        if(leftChildren == null) {
            leftChildren = new Array<>(DEFAULT_ARRAY_CAPACITY);
        }
        builder.setBonusMessage(bonusMessage);
        isEmpty = false;
        Node node = new Node(Utility.requireNonNull(builder), minimalDistance);
        leftChildren.add(node);
        return node;
    }

    public float getMinimalDistance() {
        return minimalDistance;
    }

    public EnemyBuilders.Builder getBuilder() {
        return element;
    }

    public Array<Node> getLeftChildren() {
        // Never null: a missing list is replaced by the shared empty array.
        return listOrEmpty(leftChildren);
    }

    public Array<Node> getRightChildren() {
        return listOrEmpty(rightChildren);
    }


    @Override
    public Node addToRightQueue(EnemyBuilders.Builder builder, Bonuses.BonusMessage bonusMessage) {
        frozenGuard("Node already frozen.");
        synchronizeGuard();
        if(rightChildren == null) {
            rightChildren = new Array<>(DEFAULT_ARRAY_CAPACITY);
        }
        builder.setBonusMessage(bonusMessage);
        isEmpty = false;
        Node node = new Node(Utility.requireNonNull(builder), minimalDistance);
        rightChildren.add(node);
        return node;
    }

    void freeze() {
        // A second freeze throws; freezing does not reach the children.
        frozenGuard("The Current Node is already frozen : element : " + element);
        frozen = true;
    }

    Node mirror() {
        return mirror(minimalDistance);
    }

    /**
     * The node's state picks one of three cases. A builder-less shared child is copied with its
     * sides swapped. A synchronized node is mirrored together with its partner. Any other node
     * gets a mirrored builder and swapped, recursively mirrored children. The frozen flag is not
     * copied in any of these cases.
     */
    private Node mirror(final float minimalDistance) {
        if (element == null) {
            return new Node(
                    isEmpty,
                    copyQueue(rightChildren),
                    copyQueue(leftChildren),
                    minimalDistance
            );
        } else if (isSynchronized) {
            // The partner was mirrored first and parked its copy. This copy reuses the partner's
            // already mirrored shared child, the two copies are linked as a pair, and the slot is
            // cleared so that a later mirror of the same tree starts fresh. For example, with A
            // and B paired, mirroring A parks A' on A; mirroring B then builds B' sharing A'’s
            // child and links A' with B'.
            if (synchronizePair.synchronizeMirrorCopy != null) {
                Node mirror = new Node(
                        element.mirror(),
                        null,
                        null,
                        synchronizePair.synchronizeMirrorCopy.synchronizeChild,
                        minimalDistance
                );
                mirror.synchronizePair = synchronizePair.synchronizeMirrorCopy;
                synchronizePair.synchronizeMirrorCopy.synchronizePair = mirror;
                synchronizePair.synchronizeMirrorCopy = null;
                return mirror;
            } else {
                // First node of the pair to be mirrored: the shared child is mirrored once and the
                // copy is parked here for the partner. Its synchronizePair stays null until the
                // partner is mirrored.
                synchronizeMirrorCopy = new Node(
                        element.mirror(),
                        null,
                        null,
                        synchronizeChild.mirror(),
                        minimalDistance
                );
                return synchronizeMirrorCopy;
            }
        } else {
            return new Node(
                        element.mirror(),
                        isEmpty,
                        copyQueue(rightChildren),
                        copyQueue(leftChildren),
                        minimalDistance
                );
        }
    }

    private Array<Node> copyQueue(Array<Node> array) {
        // A null list stays null, so a mirrored leaf keeps having no child lists.
        if (array == null) {
            return null;
        }
        Array<Node> mirrorArray = new Array<>(array.size);
        for(Node elt : array) {
            mirrorArray.add(elt.mirror());
        }
        return mirrorArray;
    }

    private void frozenGuard(String message) {
        if (frozen) {
            throw new IllegalStateException(message);
        }
    }

    private void synchronizeGuard() {
        if (isSynchronized) {
            throw new IllegalStateException("Node already synchronized.");
        }
    }

    private Array<Node> listOrEmpty(Array<Node> nodes) {
        return nodes == null ? EMPTY_ARRAY : nodes;
    }

    public boolean isSynchronized() {
        return isSynchronized;
    }

    public Node getSynchronizePair() {
        return synchronizePair;
    }

    Node getSynchronizeChild() {
        return synchronizeChild;
    }

    public static Node synchronize(Node n1, Node n2) {
        // The shared child takes n1's minimal distance.
        return synchronize(n1, n2, n1.minimalDistance);
    }

    /**
     * Both nodes must be childless and unpaired, or an IllegalStateException is thrown. The method
     * links n1 and n2 in both directions and returns one new builder-less node reachable from
     * both; callers can extend it with addTo*Queue. Wrapper.remove() hands this node back once
     * both wrapped enemies of the pair are removed.
     */
    public static Node synchronize(Node n1, Node n2, float minimalDistance) {
        if(!n1.isEmpty) {
            throw new IllegalStateException("Node n1 has to be empty (no children) to be synchronized with n2.");
        }
        if(!n2.isEmpty) {
            throw new IllegalStateException("Node n2 has to be empty (no children) to be synchronized with n1.");
        }
        if(n1.isSynchronized) {
            throw new IllegalStateException("Node n1 is already synchronized. I can not be synchronized with n2.");
        }
        if(n2.isSynchronized) {
            throw new IllegalStateException("Node n2 is already synchronized. I can not be synchronized with n1.");
        }
        n1.isSynchronized = true;
        n2.isSynchronized = true;
        n1.synchronizePair = n2;
        n2.synchronizePair = n1;
        n1.synchronizeChild = new Node(minimalDistance);
        n2.synchronizeChild = n1.synchronizeChild;
        return n1.synchronizeChild;
    }

    @Override
    public String toString() {
        return description("\t");
    }


    /**
     * Each nesting level doubles the indent string: one tab, then two tabs, then four tabs.
     */
    private String description(String decal) {
        StringBuilder left = new StringBuilder();
        StringBuilder right = new StringBuilder();
        if(leftChildren != null) {
            left.append('\n').append(decal).append("Left: \n");
            for(Node left_e : leftChildren) {
                left.append(left_e.description(decal + decal)).append('\n');
            }
        }
        if(rightChildren != null) {
            right.append('\n').append(decal).append("Right: \n");
            for(Node right_e : rightChildren) {
                right.append(right_e.description(decal + decal)).append('\n');
            }
        }
        // A null builder marks the shared child of a synchronized pair.
        return decal + (element == null ? "synchronize child" :
                "x: " + element.getX() +
                " type: " + element.getClass().getSimpleName()) +
                left.toString() +
                right.toString();
    }
}
