/*
 * Change event for a circle that maps each change type to the matching circle mutation.
 */
package com.soldalor.common.data;

public class CircleChangeEvent extends ChangeEvent<CircleId> {

    private static final long serialVersionUID = 1L;

    CircleChangeEvent() {
        super();
    }

    public CircleChangeEvent(CircleId circleId, Type type) {
        super(circleId, type);
    }

    @Override
    public IfriendMutation getIfriendMutation() {
        IfriendMutation ifriendMutation = null;
        // ADD creates, REMOVE deletes and UPDATE updates the circle. A type with no matching case
        // leaves the result null.
        switch (getType()) {
        case ADD:
            ifriendMutation = IfriendMutation.createCircle(getId());
            break;
        case REMOVE:
            ifriendMutation = IfriendMutation.deleteCircle(getId());
            break;
        case UPDATE:
            ifriendMutation = IfriendMutation.updateCircle(getId());
            break;
        }
        return ifriendMutation;
    }

}
