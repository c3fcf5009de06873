/*
 * A cell-sized sprite that keeps its own list of FramedSprites sharing one grid cell and answers
 * queries about them. Those members are siblings of the group in its parent, not its scene
 * children. Most has-methods report whether any member has a flag, and the matching first-methods
 * return the first such member or null. addObject rejects duplicates and refuses a second enabled
 * member. It also keeps the list order consistent with the members' draw order in the parent.
 * Input and state calls are forwarded to members: tryAdvance goes to the deepest non-gem member,
 * and most others go to every member.
 */
package com.jalrinor.owls_match.sprite;

import com.jalrinor.owls_match.game.level.GameState;

import java.util.ArrayList;

public class ActorGroup extends FramedSprite
{
    /**
     * Members in insertion order, adjusted by sortChildren. Members are never added to the group's
     * own children.
     */
    private ArrayList<FramedSprite> children2 = new ArrayList<FramedSprite>(  );

    public ActorGroup()
    {
        setSize( GameState.getInstance().cellSize, GameState.getInstance().cellSize);
    }

    /**
     * Overrides finish with an empty body, so the base behaviour does not run for the group
     * itself.
     */
    @Override
    public void finish()
    {



    }

    public void addObject(FramedSprite actor)
    {

        // An enabled actor is refused while any current member is enabled, so addObject never adds
        // a second enabled member. Disabled actors are always accepted.
        if(hasCollidingChild() && actor.enabled)
        {
            System.out.println( "Contains Collide Objects" );
            return;
        }

        if(children2.contains( actor ))
        {
            return;
        }

        children2.add( actor );


        // Sorting compares parent indices, so it needs a parent that contains every member.
        if(children2.size() > 1)
        {
            sortChildren();
        }
    }

    /**
     * For every pair i < n, the method swaps the two members in the list and the parent when their
     * depth order opposes their parent index order. The result is that greater depth is drawn
     * later. Example: A with depth 2 at index 3 and B with depth 1 at index 5 get swapped, leaving
     * A at 5 and B at 3. Equal depths are never swapped.
     */
    private void sortChildren()
    {
        FramedSprite a;

        for(int i = 0;i < children2.size() - 1;i++)
        {
            for(int n = i + 1;n < children2.size();n ++)
            {
                // Swap pairs whose depth order disagrees with their drawing order in the parent
                if( (children2.get( i ).getDepth() >  children2.get( n ).getDepth() &&getParent().indexOfChild( children2.get( i ) ) < getParent().indexOfChild( children2.get( n ) ))
                        ||
                        (children2.get( i ).getDepth() < children2.get( n ).getDepth() &&  getParent().indexOfChild( children2.get( i ) ) > getParent().indexOfChild( children2.get( n ) ))  )
                {
                    a = children2.get(i);
                    FramedSprite b = children2.get(n);
                    children2.set(i,b);
                    children2.set(n,a);
                    // After the list swap, position i holds the former n, and that same pair is
                    // passed to the parent's swapChildren.
                    getParent().swapChildren( children2.get(i),children2.get(n) );

                }
            }
        }
    }

    public boolean hasFlaggedChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isScored())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Only members that are not selected count; childOfType ignores selection.
     */
    public boolean hasChildOfType(int type)
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).getMode() == type && !children2.get( i ).isSelected() )
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasCollidingChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isEnabled())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Every member must be interactive, so an empty group reports true.
     */
    @Override
    public boolean isInteractive()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(!children2.get( i ).isInteractive())
            {
                return false;
            }
        }

        return true;
    }

    public boolean hasFinishedChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isFinished())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True if any one member is ready; an empty group reports false.
     */
    @Override
    public boolean isReady()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isReady())
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasActiveChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isGrounded())
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasEffectChild()
    {
        return findEffectChild()!= null;
    }

    public boolean hasMatchableGem()
    {
        // The gem is the first member whose isGem is true.
        return findEffectChild()!= null && findEffectChild().isMatchable();
    }

    public boolean containsChild(FramedSprite actor)
    {
        return children2.contains( actor );
    }

    public boolean hasFocusedChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isDragEnabled())
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasMovingChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isToggled())
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasSwappableChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isSwappable())
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasDeadChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isDead())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the group holds exactly one member and it is a gem.
     */
    public boolean hasSingleEffect()
    {
        return findEffectChild()!= null && children2.size() == 1;
    }

    public boolean hasNotifiedChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isDormant())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isRepeatable()
    {
        for (int i = 0;i < children2.size();i ++)
        {
            if(children2.get( i ).isRepeatable())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts members that are neither gems nor selected; for example, a gem plus two unselected
     * others gives 2.
     */
    public int countOtherChildren()
    {
        int num = 0;

        for (int i = 0;i < children2.size();i ++)
        {
            if( !children2.get( i ).isGem() && !children2.get( i ).isSelected() )
            {
                num++;
            }
        }

        return num;
    }

    public FramedSprite firstFinishedChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isFinished())
            {
                return children2.get( i );
            }
        }
        return null;
    }

    public FramedSprite firstActiveChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isGrounded())
            {
                return children2.get( i );
            }
        }

        return null;
    }

    /**
     * The first member reporting isGem is cast to EffectActor, so any member that answers isGem
     * true must be an EffectActor, or the cast throws.
     */
    public EffectActor findEffectChild()
    {
        for (int i = 0;i < children2.size();i ++)
        {
            if( children2.get( i ).isGem() )
            {
                return (EffectActor) children2.get( i );
            }
        }

        return null;
    }

    public FramedSprite firstSwappableChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isSwappable())
            {
                return children2.get( i );
            }
        }

        return null;
    }

    /**
     * The group is away from its target if it is itself, or if any member is.
     */
    @Override
    public boolean isNotAtTarget()
    {
        if(super.isNotAtTarget())
        {
            return true;
        }

        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isNotAtTarget())
            {
                return true;
            }
        }

        return false;
    }

    public FramedSprite firstFocusedChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isDragEnabled())
            {
                return children2.get( i );
            }
        }

        return null;
    }

    /**
     * Forwarded to every member; the group adds no idle behaviour of its own.
     */
    @Override
    public void onIdle()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            children2.get( i ).onIdle();
        }
    }

    public FramedSprite firstMovingChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isToggled())
            {
                return children2.get( i );
            }
        }

        return null;
    }

    public FramedSprite childOfType(int type)
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).getMode() == type)
            {
                return children2.get( i );
            }
        }

        return null;
    }

    public FramedSprite firstDeadChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).isDead())
            {
                return children2.get( i );
            }
        }

        return null;
    }

    public FramedSprite firstNotifiedChild()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            if( children2.get( i ).isDormant() )
            {
                return children2.get( i );
            }
        }

        return null;
    }

    /**
     * Picks the non-gem member with the greatest depth. The test is strict and starts at -1, so
     * ties go to the earliest member, and members with negative depth are never chosen. Example:
     * depths [gem 0, 3, 3] select index 1. If no member qualifies, nothing is forwarded.
     */
    @Override
    public void tryAdvance(int check)
    {
        int depth = -1;
        int index = -1;

        for(int i = 0; i < children2.size();i ++)
        {
            if(children2.get( i ).getDepth() > depth && !children2.get( i ).isGem())
            {
                depth = children2.get( i ).getDepth();
                index = i;
            }

        }

        if(index != -1)
        {
            children2.get( index ).tryAdvance( check );
        }
    }

    /**
     * Removes the member only from the list; its place in the parent is left as is.
     */
    public void removeObject(FramedSprite actor)
    {
        if(children2.contains( actor ))
        {
            children2.remove( actor );
        }
    }

    /**
     * Unlike tryAdvance, this reaches every member, gems included.
     */
    @Override
    public void tryAdvanceOnce(int check)
    {
        for(int i = 0; i < children2.size();i ++)
        {
            children2.get( i ).tryAdvanceOnce( check );
        }
    }

    @Override
    public void clearTapLock()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            children2.get(i).clearTapLock();
        }
    }

    @Override
    public void clearFlag()
    {
        for(int i = 0; i < children2.size();i ++)
        {
            children2.get(i).clearFlag();
        }
    }
}
