// Stand-in for FloatingX's scope control interface (IFxScopeControl) under the name control.FloatingControl.
package control

interface FloatingControl : uq.d
